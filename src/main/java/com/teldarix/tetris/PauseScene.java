/*
 * Builds the game-over overlay shown when no tray piece fits: a dimmed backdrop, a panel with the
 * round's score, and a replay button that starts a new GameScene. It also posts a rating prompt
 * that appears on the third game over. The prompt's buttons open a store page or a feedback email,
 * built by the two static intent helpers.
 */
package com.teldarix.tetris;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.k3d.engine.Device;
import com.k3d.engine.Engine;
import com.k3d.engine.core.Screen;
import com.k3d.engine.data.PendingTask;
import com.k3d.engine.data.Preferences;
import com.k3d.engine.display.container.Sprite;
import com.k3d.engine.text.TextSprite;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class PauseScene extends Sprite {
	
	public PauseScene(int score) {
		
		Engine.getSceneListeners().add(this);
		// Plays the lose sound as soon as the overlay is built.
		SoundManager.playSound(SoundManager.SOUND_LOSE);
		//无色的背景层透明颜色遮盖
		Sprite shade = new Sprite(Screen.width, Screen.height, 1, 1);
		shade.setColor(0, 0, 0);
		shade.alpha = 0.7f;
		addChild(shade);
		//添加结束面板
		Sprite boardLayer = new Sprite(R.drawable.bg_pause);
		addChild(boardLayer);
		//添加再来一次按钮和功能
		Sprite replay = new Sprite(R.drawable.ic_replay);		
		boardLayer.addChild(replay);
		replay.touchable = true;
		// Offset from the panel center by half the panel height plus one and a half button
		// heights.
		replay.setY( boardLayer.height / 2 + replay.height * 1.5f);
		replay.setTouchListener(new Sprite.TouchListener(){
			
			@Override
			public void onClick() {
				// Removes this overlay, then the root's last remaining child, and adds a fresh
				// GameScene.
				removeFromParent();
				Engine.getRoot().removeChildAt(Engine.getRoot().getNumChildren()-1);
	            Engine.getRoot().addChild(new GameScene());
			}
			
		});
		//将本局游戏的得分添加到面板
		TextSprite scoreLabel = new TextSprite(TextSprite.createTexture((int)(100.0f * Device.density), "", String.valueOf(score),  Color.argb(255, 255, 197, 46)));
		boardLayer.addChild(scoreLabel);
		Sprite trophy = new Sprite(R.drawable.icon_trophy);
		// Shifted left by its own width plus half the width of the centered score label.
		trophy.setX( -trophy.width - scoreLabel.width / 2f);
		boardLayer.addChild(trophy);
		//添加评价提示
		PendingTask.runnable = new  Runnable() {
			
			@Override
			public void run() {
				// The counter starts at 1 and is increased on every game over, so it reads 1, 2,
				// then 3 and the prompt shows on the third.
				int count = Preferences.getInstance().getInt("opencount", 1);
				if(count == 3) {
					new AlertDialogHelper(Engine.getActivity(),
							Engine.getActivity().getResources()
							.getString(R.string.ratetxt), true,
							R.string.love_it,
							R.string.feedback, R.string.hate_it).setListener(new AlertDialogHelper.DialogCallback() {

								@Override
								public void onPositive() {
									Engine.getActivity().startActivity(createMarketIntent(Engine.getActivity(), "com.colorjoy.blockcrush"));
								}

								@Override
								public void onNeutral() {
									
								}

								@Override
								public void onNegative() {
									Intent   intent = createFeedbackIntent(Engine.getActivity());
									List<ResolveInfo> emailClients = Engine.getActivity().getPackageManager().queryIntentActivities(intent, 0);
									// Offers a chooser only when some app handles the mailto
									// intent; otherwise shows a short toast.
									if (emailClients.size() > 0) {
										Engine.getActivity().startActivity(Intent.createChooser(intent, Engine.getActivity().getString(R.string.send_email)));
									} else {
										Toast.makeText(Engine.getActivity().getApplicationContext(), R.string.no_email_client, Toast.LENGTH_SHORT).show();
									}
								}
							});
				}
				Preferences.getInstance().putInt("opencount", count + 1);
			
			}
		};
		Engine.getHandler().post(PendingTask.runnable);
		modal = true;
		touchable = true;
	}
	
	/**
	 * Builds a mailto intent whose subject carries app and device details, formatted by
	 * format_feeback_info.
	 */
	public static Intent createFeedbackIntent(Context context) {
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
				"mailto", "feedback@mail.example", null));
		String packageName = context.getPackageName();
		// Last segment of the package name: "a.b.game" gives "game".
		String packageNameShort = packageName.substring(packageName
				.lastIndexOf(".") + 1);

		// Stays empty if the package lookup fails; the stack trace is printed and the email is
		// still built.
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		String emailContent = context.getString(R.string.format_feeback_info,
				packageNameShort, versionName, // 版本号
				Build.MODEL, // 机型
				Build.VERSION.SDK_INT, // SDK
				Locale.getDefault().getCountry() + "-"
						+ Locale.getDefault().getLanguage() // 国家-语言
		);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailContent);
        TetrisLogger.logInfo(emailContent);
		return emailIntent;
	}
	
	/**
	 * Prefers a market handler whose package starts with "com.android". Both it and the web
	 * fallback open the packageName argument's page.
	 */
	public static Intent createMarketIntent(Context context, String packageName){
		Intent result;
		boolean hasAPPPackage = false;
	    result = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        List<ResolveInfo> info = context.getPackageManager().queryIntentActivities  
        		(result, 0);     
        if (info != null) {
	         // The first matching handler wins and the rest are ignored.
	         for(Iterator<ResolveInfo> iter= info.iterator();iter.hasNext();) {  
	            ResolveInfo temp = iter.next();
	            if (temp.activityInfo != null && temp.activityInfo.packageName != null &&
	            		temp.activityInfo.packageName.startsWith("com.android")){              
	                result.setPackage(temp.activityInfo.packageName);  
	                hasAPPPackage = true;
	                break;
	            }
	         }
        }
        
        // Also reached when the query returns no handlers.
        if(!hasAPPPackage) {
        	result = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        return result;
	}

	@Override
	public void onPause() {
		Engine.getSceneListeners().add(this);
	}

}
