/*
 * Singleton screen that asks whether to upload a score and whether to go online, run as a state
 * machine. handleInput moves between states on the OK and cancel keys and starts background tasks
 * on new threads, each given this instance. paint draws the current state and, in the waiting
 * states, polls Layout.isOnline to move on, so those waits end only while repaints keep coming.
 * State 99 means finished, which isDone reports. Callers must set midlet, font, sizes and key
 * codes, then call setScore to begin.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class ScoreUploadScreen{

	/**
	 * Counts paints in the waiting states, cycling 0 to 14 to pick how many dots follow the text.
	 */
	private int animTick = 0;
	/**
	 * Lazily creates the single instance on the first call.
	 */
	public static ScoreUploadScreen getInstance() {
		if (instance == null) {
			instance = new ScoreUploadScreen();
		}
		return instance;
	}

	public MIDlet midlet;

	/**
	 * paint shows success for 1 and failure for 2; any other value, including the initial -1,
	 * shows no status line.
	 */
	public byte result = -1;

	private int  score;
	
	public Font font;
	public int lineHeight;
	public int screenWidth;
	public int screenHeight;

	/**
	 * Must be set before handleInput is used; other key codes are ignored by every state.
	 */
	public static int	KEY_OK,KEY_CANCEL;//确认键和返回键的键值
	//各类状态值
	private byte  state;//当前状态值

	private final static byte  STATE_PROMPT = 1;//提示是否上传积分
	private final static byte  STATE_UPLOADING = 2;
	private final static byte  STATE_DONE = 3;
	private final static byte  STATE_PROMPT_CONNECT = 5;
	private final static byte  STATE_PROMPT_SHOW_HOME = 7;
	private final static byte  STATE_CONNECTING = 6;
	private final static byte  STATE_WAIT_SHOW_HOME = 8;
	private final static byte  STATE_PROMPT_SCORES = 9;
	private final static byte  STATE_WAIT_SCORES = 10;
	private static ScoreUploadScreen instance;
	private final static byte STATE_PROMPT_SUBMIT = 11;
	private final static byte STATE_WAIT_SUBMIT_SCORE = 12;


	/**
	 * Does nothing when already online.
	 */
	public final void confirm() {
		if (!Layout.isOnline()) {
			this.state = STATE_PROMPT_CONNECT;
		}
	}

	/**
	 * Online, HomeScreen is shown at once and the screen finishes; offline, the user is asked
	 * first.
	 */
	public final void goOnline() {
		if (!Layout.isOnline()) {
			this.state = STATE_PROMPT_SHOW_HOME;
		} else {
			AppController.show(this.midlet, new HomeScreen());
			this.state = 99;
		}
	}

	public final void submitScore() {
		if (!Layout.isOnline()) {
			this.state = STATE_PROMPT_SCORES;
		} else {
			AppController.start(this.midlet);
		}
	}

	/**
	 * Starts the flow; result and animTick are left as they were.
	 */
	public final void setScore(int score) {
		this.state = STATE_PROMPT;
		this.score = score;
	}

	/**
	 * The waiting states ignore keys, and states not listed here, such as uploading or finished,
	 * fall through unchanged.
	 */
	public final void handleInput(int key) {
		switch (state) {
			case STATE_PROMPT:
				this.startUpload(key);
				break;
			case STATE_PROMPT_SHOW_HOME:
				if (key == KEY_CANCEL) {
					this.state = 99;
					break;
				}
				if (key == KEY_OK) {
					// Restarting animTick makes the waiting text begin with one dot.
					animTick = 0;
					this.state = STATE_WAIT_SHOW_HOME;
					if (!Layout.isOnline()) {
						// A connection starts only when offline, but HomeScreen is shown
						// immediately in both cases.
						startConnecting();
					}
					AppController.show(this.midlet, new HomeScreen());
				}
				break;

			case STATE_PROMPT_SUBMIT:
				if (key == KEY_CANCEL) {
					this.state = 99;
				} else if (key == KEY_OK) {
					animTick = 0;
					state = STATE_WAIT_SUBMIT_SCORE;
					if (!Layout.isOnline()) {
						startConnecting();
					}
				}
				break;
			case STATE_PROMPT_CONNECT:
				if (key == KEY_CANCEL) {
					this.state = 99;
				} else if (key == KEY_OK) {
					animTick = 0;
					state = STATE_CONNECTING;
					startConnecting();
				}
				break;
			case STATE_PROMPT_SCORES:
				if (key == KEY_CANCEL) {
					this.state = 99;
				} else if (key == KEY_OK) {
					animTick = 0;
					state = STATE_WAIT_SCORES;
					// ScoreTask runs on its own thread; paint finishes the screen once Layout
					// reports online.
					ScoreTask task = new ScoreTask(this);
					new Thread(task).start();
				}
				break;
			case STATE_WAIT_SCORES:
				break;
			case STATE_WAIT_SHOW_HOME:
				break;
			case STATE_CONNECTING:
				break;//连网中
			case STATE_DONE:
				if (key == KEY_CANCEL) {
					this.state = 99;
				}
				break;
		}
	}

	/**
	 * Offline, OK leads to the connect prompt, and paint calls back here with KEY_OK once online.
	 * Online, SubmitTask starts and state becomes STATE_DONE in the same call, so the done screen
	 * paints while the task runs.
	 */
	private void startUpload(int key) {
		if (key == KEY_OK) {
			if (!Layout.isOnline()) {
				this.state = STATE_PROMPT_SUBMIT;
			} else {
				state = STATE_UPLOADING;
				SubmitTask task = new SubmitTask(this,this.score);
				new Thread(task).start();

				state = STATE_DONE;
			}
		} else if (key == KEY_CANCEL) {
			state = 99;
		}
	}

	/**
	 * Only starts the task; the waiting states detect success by polling Layout.isOnline in paint.
	 */
	private void startConnecting() {
		UploadTask task = new UploadTask(this);
		new Thread(task).start();
	}
	public final boolean isDone() {
		return this.state == 99;
	}

	/**
	 * Besides drawing, the waiting branches change state, so state can move during a paint as well
	 * as on input.
	 */
	public final void paint(Graphics g) {
		if (this.state == STATE_PROMPT) {
			g.setColor(0);
			g.fillRect(0, 0, this.screenWidth, this.screenHeight);
			g.setFont(this.font);
			g.setColor(0xffffff);
			// Anchor 20 is Graphics.TOP | Graphics.LEFT; lineHeight shifted by 1 and 2 places the
			// second and fourth lines.
			g.drawString("当前积分" + score + ",", 0, this.lineHeight, 20);
			g.drawString("是否上传成绩？", 0, this.lineHeight << 1, 20);
			g.drawString("选择 是 提交成绩", 0, this.lineHeight * 3, 20);
			g.drawString("选择 否 返回游戏", 0, this.lineHeight << 2, 20);
			g.drawString("是", 0, this.screenHeight - this.lineHeight, Graphics.TOP | Graphics.LEFT);
			g.drawString("否", this.screenWidth, this.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
		} else if (this.state == STATE_UPLOADING) {
			g.setColor(0);
			g.fillRect(0, 0, this.screenWidth, this.screenHeight);
			g.setFont(this.font);
			g.setColor(0xffffff);
			g.drawString("数据发送中...", this.screenWidth / 2, this.screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
		} else  if (this.state == STATE_DONE) {
			g.setColor(0);
			g.fillRect(0, 0, this.screenWidth, this.screenHeight);
			g.setFont(this.font);
			g.setColor(0xffffff);
			if (this.result == 1) {
				g.drawString("积分上传成功", 0, this.lineHeight, 20);
			} else  if (this.result == 2) {
				g.drawString("积分上传失败", 0, this.lineHeight, 20);
			}

			g.drawString("返回", this.screenWidth, this.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
		}
		//联网提示区
		else if (state == STATE_PROMPT_CONNECT || state == STATE_PROMPT_SHOW_HOME || state == STATE_PROMPT_SCORES || state == STATE_PROMPT_SUBMIT) {
			g.setColor(0);
			g.fillRect(0, 0, this.screenWidth, this.screenHeight);
			g.setColor(0);
			g.fillRect(0, 0, this.screenWidth, this.screenHeight);
			g.setColor(0xffffff);
			g.drawString("是否联网?", this.screenWidth/2, this.screenHeight/2-15, Graphics.TOP | Graphics.HCENTER);
			g.drawString("确认", 0, this.screenHeight - this.lineHeight, Graphics.TOP | Graphics.LEFT);
			g.drawString("返回", this.screenWidth, this.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
		}
		else if (state == STATE_CONNECTING) {
			g.setColor(0);
			g.fillRect(0, 0, this.screenWidth, this.screenHeight);
			// Ticks 0 to 4 show one dot, 5 to 9 two, 10 to 14 three, one step per paint.
			this.animTick++;
			this.animTick = this.animTick % 15;
			g.setColor(0xffffff);
			if (animTick < 5) {
				g.drawString("联网中.", this.screenWidth / 2 - 40, this.screenHeight / 2 - 15, Graphics.TOP | Graphics.LEFT);
			} else if (animTick < 10) {
				g.drawString("联网中..", this.screenWidth / 2 - 40, this.screenHeight / 2 - 15, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawString("联网中...", this.screenWidth / 2 - 40, this.screenHeight / 2 - 15, Graphics.TOP | Graphics.LEFT);
			}
			if (Layout.isOnline()) {
				this.state = 99;
			}
		} else if (this.state == STATE_WAIT_SUBMIT_SCORE) {
			g.setColor(0);
			g.fillRect(0, 0, this.screenWidth, this.screenHeight);
			this.animTick++;
			this.animTick = this.animTick % 15;
			g.setColor(0xffffff);
			if (animTick < 5) {
				g.drawString("联网中.", this.screenWidth / 2 - 40, this.screenHeight / 2 - 15, Graphics.TOP | Graphics.LEFT);
			} else if (animTick < 10) {
				g.drawString("联网中..", this.screenWidth / 2 - 40, this.screenHeight / 2 - 15, Graphics.TOP | Graphics.LEFT);
			} else  {
				g.drawString("联网中...", this.screenWidth / 2 - 40, this.screenHeight / 2 - 15, Graphics.TOP | Graphics.LEFT);
			}
			if (Layout.isOnline()) {
				// Repeats the OK path now that Layout reports online, which starts SubmitTask and
				// moves to the done state.
				this.startUpload(KEY_OK);
			}
		} else if (this.state == STATE_WAIT_SHOW_HOME) {
			g.setColor(0);
			g.fillRect(0, 0, this.screenWidth, this.screenHeight);
			this.animTick++;
			this.animTick = this.animTick % 15;
			g.setColor(0xffffff);
			if (animTick < 5) {
				g.drawString("联网中.", this.screenWidth / 2 - 40, this.screenHeight / 2 - 15, Graphics.TOP | Graphics.LEFT);
			} else if (animTick < 10) {
				g.drawString("联网中..", this.screenWidth / 2 - 40, this.screenHeight / 2 - 15, Graphics.TOP | Graphics.LEFT);
			} else  {
				g.drawString("联网中...", this.screenWidth / 2 - 40, this.screenHeight / 2 - 15, Graphics.TOP | Graphics.LEFT);
			}
			if (Layout.isOnline()) {
				this.state = 99;
			}
		}
		else if (this.state == STATE_WAIT_SCORES) {
			g.setColor(0);
			g.fillRect(0, 0, this.screenWidth, this.screenHeight);
			this.animTick++;
			this.animTick = this.animTick % 15;
			g.setColor(0xffffff);
			if (animTick < 5) {
				g.drawString("联网中.", this.screenWidth / 2 - 40, this.screenHeight / 2 - 15, Graphics.TOP | Graphics.LEFT);
			} else if (animTick < 10) {
				g.drawString("联网中..", this.screenWidth / 2 - 40, this.screenHeight / 2 - 15, Graphics.TOP | Graphics.LEFT);
			} else  {
				g.drawString("联网中...", this.screenWidth / 2 - 40, this.screenHeight / 2 - 15, Graphics.TOP | Graphics.LEFT);
			}
			if (Layout.isOnline()) {
				this.state = 99;
			}
		}
	}
}
