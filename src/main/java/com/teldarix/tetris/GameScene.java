/*
 * Runs one round of a block-placement puzzle on a 10×10 board: pieces are dragged from a
 * three-slot tray onto the grid, and full rows and columns are cleared. The constructor builds the
 * board first, then the shape list and grid, then the tray, because createPiece needs cellSize and
 * gridScale and spawnPieces needs the shapes. A drag passes through onTouchDown, onTouchMove and
 * onTouchUp, which share the draggedPiece field. On release the piece is checked against the int
 * grid and written into it by fillGrid, lines are cleared, and checkFinish is queued to refill the
 * tray or end the game. The grid array and the GridCell children of gridSprite must stay in step.
 */
package com.teldarix.tetris;

import android.graphics.PointF;

import com.k3d.engine.Coordinates;
import com.k3d.engine.Engine;
import com.k3d.engine.core.Screen;
import com.k3d.engine.core.Texture;
import com.k3d.engine.data.Preferences;
import com.k3d.engine.display.container.Sprite;
import com.k3d.engine.display.event.listener.OnCompleteListener;
import com.k3d.engine.tween.Tween;
import com.k3d.engine.tween.TweenProperty;

import java.util.ArrayList;
import java.util.Random;

public class GameScene  extends Sprite {
	/**
	 * Multiplier in the tray scale (1 / previewScale) * previewRatio, used at spawn and again when
	 * a rejected drop slides back.
	 */
	float previewRatio = 0.8f;
	/**
	 * Piece currently under the finger; set in onTouchDown, read by onTouchMove and onTouchUp, and
	 * cleared at the end of onTouchUp.
	 */
	TetrominoPiece draggedPiece = null;
	Sprite gridSprite;
	Sprite pieceLayer;
	ScoreBoard scoreBoard;
	/**
	 * Width of the first block texture; it is used only to derive previewScale.
	 */
	float blockSize;
	ArrayList<Texture> blockColors;
	Texture glowTexture;
	/**
	 * One tenth of the grid sprite width, so one board cell; every grid index below comes from
	 * dividing by it.
	 */
	float cellSize;
	float previewScale;
	/**
	 * Scale that makes the grid 80% of the screen width; piece blocks are built at cellSize *
	 * gridScale, and global positions are divided by it to get back to grid units.
	 */
	float gridScale;
	public GameScene() {
		Engine.getSceneListeners().add(this);
		blockColors = new ArrayList<Texture>();
		blockColors.add(new Texture(R.drawable.green, true));
		blockColors.add(new Texture(R.drawable.blue, true));
		blockColors.add(new Texture(R.drawable.yellow, true));
		blockColors.add(new Texture(R.drawable.purple, true));
		glowTexture = new Texture(R.drawable.blockglow,true);
		blockSize = blockColors.get(0).getWidth();
		// setupBoard must come first because createPiece reads cellSize and gridScale, and
		// initShapes must precede spawnPieces, which picks from shapes.
		setupBoard();
		initShapes();
		spawnPieces();
		// The flag is cleared at the end of this block, so the hand hint appears on the first
		// launch only.
		if(Preferences.getInstance().getBoolean("isfrist", true)){
			final Sprite hint = new Sprite(R.drawable.hand);
			addChild(hint);
			// Copies the shape and color of the middle tray piece (child 1 of pieceLayer), so the
			// hint shows that exact piece.
			final TetrominoPiece hintPiece = createPiece(((TetrominoPiece)pieceLayer.getChildAt(1)).shape,((TetrominoPiece)pieceLayer.getChildAt(1)).colorIndex);
			hintPiece.setY(-hintPiece.height / 2);
			hintPiece.alpha = 0.5f;
			hintPiece.touchable = false;
			hint.addChild(hintPiece);
			hint.alpha = 0;
			// Starts at the middle piece's global y, shifted by half the copy's height; the second
			// tween later slides it to y 0.
			hint.setY(Coordinates.toGlobalY(pieceLayer.getChildAt(1)) + hintPiece.height / 2);
			hint.setScale(2, 2);
			// After a 0.5 s delay the hand fades in and shrinks from scale 2 to 1; when that
			// finishes it slides to y 0 over 1.5 s and then removes itself.
			Tween.to(hint, 0.5f,
					new TweenProperty[] { new TweenProperty("delay",0.5f),
							new TweenProperty("alpha", 1f),
							new TweenProperty("scaleX", 1f),
							new TweenProperty("scaleY", 1f) })
							.setOnCompleteListener(new OnCompleteListener() {

								@Override
								public void onComplete() {
									final Tween yTween = Tween.to(hint, 1.5f, new TweenProperty[] { new TweenProperty("y", 0) });
									yTween.setOnCompleteListener(new OnCompleteListener() {

										@Override
										public void onComplete() {
											yTween.target.removeFromParent();
										}
									});
								}
							});				
			Preferences.getInstance().putBoolean("isfrist", false);
		}
	}

	/**
	 * Creates the grid with an entrance tween from invisible at half scale up to gridScale, then
	 * derives the cell metrics and adds the tray layer and score board.
	 */
	private void setupBoard() {
		gridSprite = new Sprite(R.drawable.grid);
		addChild(gridSprite);
		gridSprite.alpha = 0;
		gridSprite.setScale(0.5f, 0.5f);
		// Example: a screen 1080 wide and a grid image 900 wide give 1080 * 0.8 / 900 = 0.96.
		gridScale = Screen.width * 0.8f / gridSprite.width;
		Tween.to(gridSprite, 0.75f,
				new TweenProperty[] { new TweenProperty("alpha", 1f),
						new TweenProperty("scaleX", gridScale),
						new TweenProperty("scaleY", gridScale) });
		
		cellSize = gridSprite.width / 10f;
		previewScale = cellSize / blockSize;
		pieceLayer = new Sprite();
		addChild(pieceLayer);
		// The score board receives the vertical margin between the grid and the screen edge.
		scoreBoard = new ScoreBoard(this, (Screen.height - gridSprite.height)/2);
		addChild(scoreBoard);
	}

	/**
	 * Fills the tray with three random shapes in random colors.
	 */
	private void spawnPieces() {

		// Halfway across the margin between the grid's edge and the screen edge.
		float startY = gridSprite.height / 2 + (Screen.height - gridSprite.height) / 4;
		for (int i = 0; i < 3; i++) {
			Random r = new Random();
			int type = r.nextInt(shapes.size());
			TetrominoPiece piece = createPiece(shapes.get(type), -1);
			// Centers of the three screen thirds: for a width of 1080, i = 0, 1 and 2 give -360, 0
			// and 360.
			piece.setX( -Screen.width / 2f + Screen.width / 3f * i + Screen.width / 6f);
			piece.setY(startY);
			piece.setScale(1 / previewScale * previewRatio, 1 / previewScale
					* previewRatio);
			// Saved so that a rejected drop can tween back to this spot.
			piece.origin = new PointF(piece.getX(), piece.getY());
			pieceLayer.addChild(piece);
		}
	}

	/**
	 * Adds one child sprite per filled cell in row-major order, so child 0 is the first filled
	 * cell of row 0; isPlacementValid and settlePiece use that child as their anchor.
	 */
	private TetrominoPiece createPiece(final int[][] shape,
			int fixedColorIndex) {
		final TetrominoPiece piece = new TetrominoPiece();
		piece.shape = shape;
		// Span in cells minus one, used to center the blocks: a 3-wide shape gets x offsets of -1,
		// 0 and +1 cell.
		int widthBlocks = shape[0].length - 1;
		int heightBlocks = shape.length - 1;
		// -1 picks a random color; the hint passes a fixed index so it can copy a tray piece.
		if (fixedColorIndex == -1) {
			Random r = new Random();
			piece.colorIndex = r.nextInt(blockColors.size());
		} else {
			piece.colorIndex = fixedColorIndex;
		}
		for (int y = 0; y < shape.length; y++) {
			for (int x = 0; x < shape[y].length; x++) {
				if (shape[y][x] == 1) {
					Sprite block = new Sprite(cellSize * gridScale, cellSize
							* gridScale, 1, 1);
					block.setTexture(blockColors.get(piece.colorIndex).getHandle());
					block.culling = false;
					piece.addChild(block);
					block.setX( x * cellSize
							* gridScale - widthBlocks * cellSize * gridScale / 2);
					block.setY( y * cellSize
							* gridScale - heightBlocks * cellSize * gridScale / 2);
				}
			}
		}

		// The size is 4 cells square, whatever the shape.
		piece.setSize(cellSize * 4 * gridScale, cellSize * 4 * gridScale);
		piece.touchable = true;
		piece.setTouchListener(new TouchListener() {

			@Override
			public void onTouchUp(float x, float y) {
				
				// Works on draggedPiece as set by this piece's onTouchDown.
				if (isPlacementValid(draggedPiece)) {
					settlePiece(draggedPiece, draggedPiece.getChildAt(0).getX(), draggedPiece.getChildAt(0).getY());
					draggedPiece.removeFromParent();
					// Passes the filled-cell count, e.g. 9 for the 3×3 square.
					scoreBoard.addScore(countBlocks(draggedPiece));
					SoundManager.playSound(SoundManager.SOUND_MOVE);
				} else {
					// Return to original position
					Tween.to(
							draggedPiece,
							0.5f,
							new TweenProperty[] {
									new TweenProperty("x", draggedPiece.origin.x),
									new TweenProperty("y", draggedPiece.origin.y),
									new TweenProperty("scaleX", 1 / previewScale
											* previewRatio),
									new TweenProperty("scaleY", 1 / previewScale
											* previewRatio) });
				
				}
				// Runs after every release, whether the drop was accepted or not.
				clearFullLines();
				// The end-of-game test is queued to the renderer rather than run here; when no
				// tray piece fits anywhere, a PauseScene with the current score is added to the
				// root.
				Engine.getRenderer().queueEvent(new Runnable() {

					@Override
					public void run() {
						
						boolean result = checkFinish();
						TetrisLogger.logError("CheckFinish:"+result);
						if(!result){
							PauseScene ps = new PauseScene(scoreBoard.score);	
							Engine.getRoot().addChild(ps);
						}
						
						
					}
				});

				// Cleared last so that onTouchMove stops moving this piece.
				draggedPiece = null;
			}

			@Override
			public boolean onTouchDown() {
				draggedPiece = piece;
				// Grows the held piece to scale 1, which is board size.
				Tween.to(draggedPiece, 0.5f,
						new TweenProperty[] { new TweenProperty("scaleX", 1f),
								new TweenProperty("scaleY", 1f) });
				return false;
			}
		});
		
		return piece;
	}
	
	/**
	 * Counts the 1 entries of the shape mask.
	 */
	private int countBlocks(TetrominoPiece piece) {
		int count = 0;
		int[][] shape = piece.shape;
		for(int y = 0; y < shape.length; y++) {
			for(int x = 0; x < shape[y].length; x++) {
				if(shape[y][x] == 1) {
					count ++;
				}
			}
		}
		return count;
	}
	
	/**
	 * Refills the tray once all three pieces are placed, then counts every start cell where some
	 * tray piece fits; a count of zero means the game is over.
	 */
	final boolean checkFinish() {
		if (pieceLayer.getNumChildren() == 0) {
			spawnPieces();
		}
		//获得所有小方块
		int possibleCount = 0;
		for (int j = 0; j < pieceLayer.getNumChildren(); j++) {
			TetrominoPiece shape = (TetrominoPiece)pieceLayer.getChildAt(j);
			// The outer index is passed as the column and the inner one as the row; both run from
			// 0 to 9 because the board is square.
			for (int x =0;x<grid.length;x++){
				for(int y = 0;y <grid[x].length;y++){
					if(canPlaceAt(shape, x, y)){
						possibleCount++;
					}
				}
			}
		}
		// Logs the board row by row and assumes exactly 10 columns.
		for(int i =0;i < grid.length;i++){
			TetrisLogger.logError(" " + grid[i][0] + " "+  grid[i][1] + " "+  grid[i][2] + " " + grid[i][3] + " "  + grid[i][4] + " "  + 
					grid[i][5]+ " "  + grid[i][6]+ " "  + grid[i][7]+ " "  + grid[i][8]+ " "  + grid[i][9]);
		}
		return possibleCount != 0;
	}

	final void clearFullLines() {
		
		ArrayList<int[]> removeData=new  ArrayList<int[]>();
		TetrisLogger.logError("test=" + grid.length);
		// Rows and columns are both collected before any cell is zeroed, so a move that completes
		// a row and a column clears both, including the shared cell.
		for(int i =0;i < grid.length;i++){
			int count=0;
			for(int j =0;j < grid[i].length;j++){
				if(grid[i][j]==1){
					count++;
				}
			}
			if(count==10){
				for(int j =0;j < grid[i].length;j++){
					removeData.add(new int[]{i,j});
				}
			}
			
		}
		for(int i =0;i < grid.length;i++){
			int count=0;
			for(int j =0;j < grid[i].length;j++){
				// In the column pass, i is the column and j the row, still indexing
				// grid[row][column].
				if(grid[j][i]==1){
					count++;
				}
			}
			if(count==10){
				for(int j =0;j < grid[i].length;j++){
					removeData.add(new int[]{j,i});
				}
			}
		}
		TetrisLogger.logError("removeData:"+removeData.size());
		
			// Each coordinate is matched to its GridCell by row and column. The grid entry is
			// zeroed at once while the sprite shrinks over 0.5 s and then removes itself, so
			// checkFinish sees the freed cells before the animation ends.
			for (int j = 0; j < removeData.size(); j++) {

				// Every child of gridSprite must be a GridCell for these casts to succeed.
				for (int i = gridSprite.getNumChildren() - 1; i >= 0; i--) {
					if(((GridCell)gridSprite.getChildAt(i)).row==removeData.get(j)[0]
							&&((GridCell)gridSprite.getChildAt(i)).column==removeData.get(j)[1]
									){
						grid[removeData.get(j)[0]][removeData.get(j)[1]]=0;
						final Tween tween=Tween.to(gridSprite.getChildAt(i), 0.5f,
								new TweenProperty[] { new TweenProperty("scaleX", 0),
										new TweenProperty("scaleY", 0) });
						tween.setOnCompleteListener(new OnCompleteListener() {

							@Override
							public void onComplete() {
								tween.target.removeFromParent();
							}
						});
					}
				
				}
		}
				
		
	}

	/**
	 * Maps the anchor block's global position to a grid cell and requires every filled cell of the
	 * shape to land on the board and on an empty cell.
	 */
	private boolean isPlacementValid(TetrominoPiece piece) {
		// Dividing by gridScale turns screen units into unscaled grid units; adding half the grid
		// width below treats the grid as centered on the global origin.
		float rawx = Coordinates.toGlobalX(piece.getChildAt(0)) / gridScale;
		float rawy = Coordinates.toGlobalY(piece.getChildAt(0)) / gridScale;
		
		// floor keeps a position left of or above the board negative: -0.3 cells gives -1, not 0.
		int startX = (int) Math.floor((rawx + gridSprite.width / 2f) / cellSize);
		int startY = (int) Math.floor((rawy + gridSprite.width / 2f) / cellSize);
		int[][] shape = piece.shape;
		int colStart = 0;
		// colStart becomes the column of the first filled cell, where child 0 sits, and the other
		// cells are offset from it. Rows need no such offset because each listed shape has a
		// filled cell in row 0.
		boolean isFirst = false;
		for (int y = 0; y < shape.length; y++) {
			for (int x = 0; x < shape[y].length; x++) {
				if(shape[y][x] == 1) {
					if(!isFirst) {
						isFirst = true;
						colStart = x;
					}
					// Example: the shape 001/001/111 has colStart 2, so its bottom-left cell lands
					// two columns left of startX.
					float localX = -gridSprite.width / 2 + startX * cellSize + cellSize / 2 + (x - colStart) * cellSize;
					float localY = -gridSprite.width / 2 + startY * cellSize + cellSize / 2 +  (y)* cellSize;
					
					int gridX = (int) ((localX + gridSprite.width / 2f) / cellSize);
					int gridY = (int) ((localY + gridSprite.width / 2f) / cellSize);
					// Catches a cell one column off the left or top edge: there localX + width/2
					// is -0.5 cells, which the int cast above would truncate to column 0.
					if(localX +gridSprite.width / 2f<0||localY+gridSprite.width / 2f<0){
						return false;
					}else if(gridX < 0 || gridX  > 9 || gridY < 0 || gridY > 9){
						return false;
					}else if(grid[gridY][gridX] == 1){
						return false;
					}
				}				
			}
		}
		return true;
	}

	/**
	 * Runs the same cell checks as isPlacementValid, but the anchor cell is given directly; e.g. a
	 * 1×3 bar at startX 8 reaches column 10 and fails.
	 */
	private boolean canPlaceAt(TetrominoPiece piece, int startX, int startY) {		
	
		int[][] shape = piece.shape;
		int colStart = 0;
		boolean isFirst = false;
		for (int y = 0; y < shape.length; y++) {
			for (int x = 0; x < shape[y].length; x++) {
				if(shape[y][x] == 1) {
					if(!isFirst) {
						isFirst = true;
						colStart = x;
					}
					float localX = -gridSprite.width / 2 + startX * cellSize + cellSize / 2 + (x - colStart) * cellSize;
					float localY = -gridSprite.width / 2 + startY * cellSize + cellSize / 2 +  (y)* cellSize;
					
					int gridX = (int) ((localX + gridSprite.width / 2f) / cellSize);
					int gridY = (int) ((localY + gridSprite.width / 2f) / cellSize);

					if(localX +gridSprite.width / 2f<0||localY+gridSprite.width / 2f<0){
						return false;
					}else if(gridX < 0 || gridX  > 9 || gridY < 0 || gridY > 9){
						return false;
					}else if(grid[gridY][gridX] == 1){
						return false;
					}
				}				
			}
		}
		return true;
	}
	
	/**
	 * Recomputes the anchor cell from child 0 and writes the piece into the grid.
	 */
	private void settlePiece(TetrominoPiece piece,
			float x, float y) {
		final float rawx = Coordinates.toGlobalX(piece.getChildAt(0)) / gridScale;
		final float rawy = Coordinates.toGlobalY(piece.getChildAt(0)) / gridScale;
		TetrisLogger.logError("CheckGrid x " + rawx + " y"+rawy);
		// Uses an int cast where isPlacementValid uses floor; the two agree because a validated
		// anchor is never left of or above the board.
		fillGrid(piece, (int) ((rawx + gridSprite.width / 2f) / cellSize),
				(int) ((rawy + gridSprite.width / 2f) / cellSize));
	}
	
	/**
	 * For each filled cell, adds a colored GridCell at the cell center, records its row and
	 * column, sets grid[row][column] to 1, and lays a glow cell on top that fades after 0.2 s and
	 * removes itself.
	 */
	private void fillGrid(final TetrominoPiece piece, int startX, int startY) {
		
		int[][] shape = piece.shape;
		int colStart = 0;
		boolean isFirst = false;
		for(int y = 0; y < shape.length; y++) {
			for(int x = 0; x < shape[y].length; x++) {
				if(shape[y][x] == 1) {
					if(!isFirst) {
						isFirst = true;
						colStart = x;
					}
					GridCell block = new GridCell(cellSize, cellSize, 1,  1);
					block.setTexture(blockColors.get(piece.colorIndex).getHandle());
					block.culling = false;
					gridSprite.addChild(block);
					block.setX(-gridSprite.width / 2 + startX * cellSize + cellSize / 2 + (x - colStart) * cellSize);
					block.setY(-gridSprite.width / 2 + startY * cellSize + cellSize / 2 + y * cellSize);
					// Row and column are read back from the block's own position, which is a cell
					// center, so the truncation lands inside the intended cell.
					int gridX = (int) ((gridSprite.width / 2f + block.getX()) / cellSize);
					int gridY = (int) ((gridSprite.width / 2f + block.getY()) / cellSize);
					TetrisLogger.logError("CheckGrid fuck "+gridX+" "+gridY);
					block.row=gridY;
					block.column=gridX;
					grid[gridY][gridX] = 1;
					
					GridCell glow = new GridCell(cellSize, cellSize, 1, 1);
					glow.setTexture(glowTexture.getHandle());
					glow.culling = false;
					gridSprite.addChild(glow);
					glow.setX( -gridSprite.width / 2 + startX * cellSize + cellSize / 2 + (x - colStart) * cellSize);
					glow.setY( -gridSprite.width / 2 + startY * cellSize + cellSize / 2 + (y) * cellSize);
					final Tween tween =Tween.to(glow, 0.5f,
							new TweenProperty[] { new TweenProperty("delay", 0.2f),new TweenProperty("alpha", 0) });
					tween.setOnCompleteListener(new OnCompleteListener() {

						@Override
						public void onComplete() {
							tween.target.removeFromParent();
						}
					});
				}				
			}
		}
	}
	
	/**
	 * Nineteen 0/1 shape masks; spawnPieces picks among them uniformly.
	 */
	private ArrayList<int[][]> shapes = new ArrayList<int[][]> ();
	/**
	 * Board occupancy, indexed [row][column], where 1 means filled.
	 */
	private int[][] grid;
	/**
	 * Must run before spawnPieces, since nextInt(0) on an empty list throws.
	 */
	private void initShapes() {
		this.grid = new int [10][];
		for(int i = 0; i < 10; i++) {
			int [] temp = new int[10];
			for(int j = 0; j < 10; j++) {
				temp[j] = 0;
			}
			this.grid[i] = temp;
		}
		shapes.add(new int[][]{{1,1},
				{1,1}
		});
		shapes.add(new int[][]{{1,1,1},
				{1,1,1},
				{1,1,1}
		});
		shapes.add(new int[][]{{1,1,1},
				{1,0,0},
				{1,0,0}
		});
		shapes.add(new int[][]{{1,1,1},
				{0,0,1},
				{0,0,1}
		});
		shapes.add(new int[][]{{0,0,1},
				{0,0,1},
				{1,1,1}
		});
		shapes.add(new int[][]{{1,0,0},
				{1,0,0},
				{1,1,1}
		});
		shapes.add(new int[][]{{1,0},
				{1,1}
		});
		shapes.add(new int[][]{{1,1},
				{1,0}
		});
		shapes.add(new int[][]{{1,1},
				{0,1}
		});
		shapes.add(new int[][]{{0,1},
				{1,1}
		});
		shapes.add(new int[][]{{1,1}
		});
		shapes.add(new int[][]{{1},
				{1}
		});
		shapes.add(new int[][]{{1,1,1}
		});
		shapes.add(new int[][]{{1},
				{1},
				{1}
		});
		shapes.add(new int[][]{{1}
		});
		shapes.add(new int[][]{{1},
				{1},
				{1},
				{1},
				{1}
		});
		shapes.add(new int[][]{{1,1,1,1,1}
		});
		shapes.add(new int[][]{{1,1,1,1}
		});
		shapes.add(new int[][]{{1},
				{1},
				{1},
				{1}
		});
		
	}

	/**
	 * Shows a PauseLayer over the root when the engine reports a pause.
	 */
	@Override
	public void onPause() {
		PauseLayer p = new PauseLayer(this);
		Engine.getRoot().addChild(p);

	}

	/**
	 * Keeps the held piece at the finger: converts touch coordinates to screen-centered ones and
	 * offsets by two thirds of the piece height.
	 */
	@Override
	public void onTouchMove() {
		if(draggedPiece != null) {
			draggedPiece.setX( Coordinates.touchX - Screen.width / 2f);
			draggedPiece.setY( Coordinates.touchY - Screen.height / 2f - draggedPiece.height / 3f * 2);
		}

	}

	/**
	 * Unregisters the listener added in the constructor.
	 */
	@Override
	public void onDestroy() {
		Engine.getSceneListeners().remove(this);	
	}
	
}
