/*
 * Builds scenes through the left menu, CreateScene, SceneStudy and SceneSettingActivity, then runs
 * them and checks the gateway's transmitted frames and the scene rows in the database. Tests call
 * start() to open the main screen. Most of them first learn a code on the shown remote's first
 * round-rect key with learnKey, and eveningScene then uses that key and a second learned code as
 * the scene's two actions. The fields mAsk and mSetting carry the last CreateScene request and the
 * setting screen being filled between helpers. openCreate or addAction must set them before tick
 * or an action's Runnable reads them.
 */
package com.sylarex.remotebox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.remotebox.util.GlobalVars;
import com.sylarex.remotebox.util.RightItemData;
import com.sylarex.remotebox.util.SceneData;
import com.sylarex.remotebox.views.BaseView;
import com.sylarex.remotebox.views.GYRoundRectButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import standin.Gateway;

/**
 * Scenes from the left menu, with the gateway stand-in answering: creating and renaming one, its
 * actions (a key chosen in the picker, a code learned), running it from the menu and by voice,
 * and deleting it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScenesTest {

	private MainActivity main;
	private Gateway gateway;
	/** The SceneSettingActivity addAction shows. */
	private SceneSettingActivity mSetting;

	@Before
	public void setUp() {
		// Only resets here, because a test that changes system services does so before start()
		// opens the main screen.
		AppStart.reset();
	}

	private void start() {
		main = AppStart.main();
		gateway = AppStart.gateway;
	}

	/** The left menu's scene list. */
	private ListView sceneList() {
		// The scene list is found by its adapter rather than by id, by walking the fragment's view
		// tree.
		return find((ViewGroup) main.leftFragment.getView(), main.leftFragment.txtImgAdptScene);
	}

	/**
	 * The search is depth-first: each child is tested as a matching ListView before its subtree is
	 * searched, and it returns null when no ListView in group uses adapter.
	 */
	private static ListView find(ViewGroup group, Object adapter) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ListView && ((ListView) child).getAdapter() == adapter) {
				return (ListView) child;
			}
			ListView found = child instanceof ViewGroup ? find((ViewGroup) child, adapter) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The request that started the CreateScene shown last. */
	private Intent mAsk;

	/** Opens CreateScene from the left menu's "+". */
	private CreateScene openCreate() {
		main.leftFragment.getView().findViewById(R.id.list_add).performClick();
		AppStart.clickInDialog(main.getString(R.string.add_scene_text));
		// Kept in mAsk so tick can return CreateScene's result to the main screen.
		mAsk = shadowOf(main).peekNextStartedActivity();
		return AppStart.next(main, CreateScene.class);
	}

	/** Ticks CreateScene, named name, and hands its result to the main screen. */
	private void tick(CreateScene create, String name) {
		((EditText) create.findViewById(R.id.input_act_edit_name)).setText(name);
		create.findViewById(R.id.image_header_tick).performClick();
		AppStart.giveResult(main, mAsk, create);
	}

	/** Long-presses scene row and clicks item in its menu. */
	private void sceneMenu(int row, int item) {
		ListView list = sceneList();
		// Calls the long-click listener directly with a null view, so the row does not need to be
		// laid out.
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, 0);
		AppStart.clickInDialog(main.getString(item));
	}

	/** Learns an IR code for a key of the shown remote and returns the key. */
	private BaseView learnKey() {
		BaseView key = null;
		for (BaseView bv : GlobalVars.allBaseViews) {
			// Keeps the first GYRoundRectButton; later matches leave key unchanged.
			key = key == null && bv instanceof GYRoundRectButton ? bv : key;
		}
		// A final copy is needed for the anonymous Callable, because key is reassigned in the
		// loop.
		final BaseView learned = key;
		AppStart.tap(key);
		AppStart.clickInDialog(main.getString(R.string.learn_ir));
		AppStart.waitFor("the learned key", new Callable<Boolean>() {
			public Boolean call() {
				return learned.isStudy;
			}
		});
		return key;
	}

	private static void waitForText(String what, final TextView view, final String text) {
		AppStart.waitFor(what, new Callable<Boolean>() {
			public Boolean call() {
				return view.getText().toString().endsWith(text);
			}
		});
	}

	/** Adds an action in SceneSettingActivity: name, delay, then the code from code. */
	private void addAction(SceneStudy study, String name, String delay, Runnable code) {
		study.findViewById(R.id.btn_a).performClick();
		// Peeked before AppStart.next, so giveResult can return the setting screen's result to
		// study.
		Intent ask = shadowOf(study).peekNextStartedActivity();
		SceneSettingActivity setting = AppStart.next(study, SceneSettingActivity.class);
		((EditText) setting.findViewById(R.id.item_et_action)).setText(name);
		((EditText) setting.findViewById(R.id.item_et_delay)).setText(delay);
		// Set before code runs, because the Runnable reaches the setting screen only through this
		// field.
		mSetting = setting;
		code.run();
		// The tick saves the action, and its result is then returned to study.
		setting.findViewById(R.id.image_header_tick).performClick();
		AppStart.giveResult(study, ask, setting);
	}

	/**
	 * Creates scene "Evening" and gives it two actions through SceneStudy: key, chosen in the
	 * picker, at once, then a learned IR code a second later.
	 */
	private SceneStudy eveningScene(final BaseView key) {
		// Row 0 is the new scene, the only one in the list.
		tick(openCreate(), "Evening");
		sceneMenu(0, R.string.custom_edit);
		final SceneStudy study = AppStart.next(main, SceneStudy.class);
		addAction(study, "TV", "0", new Runnable() {
			public void run() {
				mSetting.findViewById(R.id.item_code).performClick();
				// The choose-code item opens MainActivityChoose, whose keys are in
				// allBaseViewsChoose; tapping the one with the same viewRealId must finish it.
				AppStart.clickInDialog(main.getString(R.string.timer_choose_codec));
				Intent ask = shadowOf(mSetting).peekNextStartedActivity();
				MainActivityChoose choose = AppStart.next(mSetting, MainActivityChoose.class);
				// Runs the looper so the picker's keys exist before the loop looks for them.
				ShadowLooper.idleMainLooper();
				for (BaseView bv : GlobalVars.allBaseViewsChoose) {
					if (bv.viewRealId == key.viewRealId) {
						AppStart.tap(bv);
					}
				}
				assertTrue(choose.isFinishing());
				AppStart.giveResult(mSetting, ask, choose);
			}
		});
		addAction(study, "Lamp", "1", new Runnable() {
			public void run() {
				mSetting.findViewById(R.id.item_code).performClick();
				AppStart.clickInDialog(main.getString(R.string.learn_ir));
				// The code line must end with the learned-IR tip once the gateway returns a code.
				waitForText("the learned code", (TextView) mSetting.findViewById(R.id.tv_action_code),
						main.getString(R.string.settime_studyir_tip));
				// a delay past an int's digits is refused as an invalid one
				EditText delay = (EditText) mSetting.findViewById(R.id.item_et_delay);
				// 12345678901 has eleven digits and exceeds 2147483647, so it cannot be an int;
				// once the dialog has been shown, a delay of 1 is set for the real save.
				delay.setText("12345678901");
				mSetting.findViewById(R.id.image_header_tick).performClick();
				assertDialog(main.getString(R.string.text_action_delay_invalid));
				delay.setText("1");
			}
		});
		// The final tick saves both actions and finishes SceneStudy, which the action test checks.
		study.findViewById(R.id.image_header_tick).performClick();
		return study;
	}

	@Test
	public void aSceneIsCreatedWithABuiltInIconAndRenamedWithAPictureFromTheGallery() {
		start();
		CreateScene create = openCreate();
		// A new scene is offered the default name, the scene text followed by 1.
		assertEquals(main.getString(R.string.scene) + 1,
				((EditText) create.findViewById(R.id.input_act_edit_name)).getText().toString());
		((GridView) create.findViewById(R.id.gridview_create)).performItemClick(null, 2, 2);
		tick(create, "Evening");
		RightItemData scene = GlobalVars.dbHelper.getAllFromSCENE_MAIN().get(0);
		assertEquals("Evening", scene.name);
		assertEquals(-98, scene.icon);
		assertTrue(AppStart.texts(sceneList()).contains("Evening"));

		sceneMenu(0, R.string.custom_change_property);
		mAsk = shadowOf(main).peekNextStartedActivity();
		create = AppStart.next(main, CreateScene.class);
		assertEquals("Evening",
				((EditText) create.findViewById(R.id.input_act_edit_name)).getText().toString());
		create.findViewById(R.id.image_icon).performClick();
		AppStart.clickInDialog(main.getString(R.string.custom_image_local));
		// The gallery result is a content Uri; the app then asks for the system crop action, whose
		// result carries the bitmap in the data extra.
		Intent gallery = shadowOf(create).getNextStartedActivity();
		shadowOf(create).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(create).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(create).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data",
				Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
		tick(create, "Night");

		scene = GlobalVars.dbHelper.getAllFromSCENE_MAIN().get(0);
		assertEquals("Night", scene.name);
		assertTrue(scene.icon > 0);
		// The saved icon is read back from the image database and must still be 64 pixels wide.
		assertEquals(64, GlobalVars.imgdbHelper.getFromIMAGE_DATA(scene.icon).getWidth());
		// Renaming replaces the row instead of adding a second one.
		assertEquals(Arrays.asList("Night"), AppStart.texts(sceneList()));
	}

	@Test
	public void aScenesActionsAreAKeyChosenInThePickerAndALearnedCode() {
		start();
		BaseView key = learnKey();
		SceneStudy study = eveningScene(key);
		assertTrue(study.isFinishing());

		int id = GlobalVars.dbHelper.getAllFromSCENE_MAIN().get(0).id;
		List<SceneData> actions = GlobalVars.dbHelper.getAllSceneDataInfo("SCENE_DATA_" + id);
		assertEquals(2, actions.size());
		// The key chosen in the picker is stored as type 2 and the learned code as type 0.
		assertEquals(2, actions.get(0).type);
		assertEquals(0, actions.get(1).type);
		assertEquals(1, actions.get(1).delay);
		// the chosen key is kept as its remote, key and state
		byte[] chosen = GlobalVars.dbHelper.getSceneIrData("SCENE_DATA_" + id, actions.get(0).id);
		// The five bytes are the remote id and the key id, each as a big-endian 16-bit value, then
		// the state byte; remote 258 and key 5 in state 1 give {1, 2, 0, 5, 1}.
		assertArrayEquals(new byte[] {(byte) (GlobalVars.currentRC.id >> 8),
				(byte) GlobalVars.currentRC.id, (byte) (key.viewRealId >> 8),
				(byte) key.viewRealId, (byte) key.viewState}, chosen);

		sceneMenu(0, R.string.custom_edit);
		List<String> shown = AppStart.texts(AppStart.next(main, SceneStudy.class)
				.findViewById(R.id.listview));
		String header = main.getString(R.string.text_action_name_header);
		// The message prints the texts shown; the list must show both action names and an IR code
		// line.
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList(header + "TV", header + "Lamp",
				main.getString(R.string.text_action_code) + main.getString(R.string.text_code_ir))));
	}

	@Test
	public void runningASceneFromTheMenuSendsItsCodesInOrderWithTheirDelays()
			throws InterruptedException {
		start();
		eveningScene(learnKey());
		// A click runs the scene, and transmissions then records when each of its two frames
		// appears.
		sceneList().performItemClick(null, 0, 0);
		long[] at = transmissions(2);

		// 900 ms rather than 1000 leaves room for the polling step and for clock rounding.
		assertTrue("the second action waits its second", at[1] - at[0] >= 900);
		assertSentCode(gateway.learned.get(0), gateway.transmitted.get(0));
		assertSentCode(gateway.learned.get(1), gateway.transmitted.get(1));
		// Waits for isEnd so the run is over before the test returns.
		AppStart.waitFor("the scene's end", new Callable<Boolean>() {
			public Boolean call() {
				return main.leftFragment.isEnd;
			}
		});
	}

	@Test
	public void aLongPressOnASceneOpensItsMenuWithoutRunningIt() {
		start();
		eveningScene(learnKey());
		main.mSlidingMenu.showMenu(false);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		ListView list = sceneList();
		// Row 0's centre gets a real down, then a second of looper time to pass the long-press
		// delay, then an up.
		View row = list.getChildAt(0);
		float x = row.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		RemotesTest.touch(list, MotionEvent.ACTION_DOWN, x, y);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		RemotesTest.touch(list, MotionEvent.ACTION_UP, x, y);
		ShadowLooper.idleMainLooper();
		assertDialog(main.getString(R.string.custom_edit));
		// isEnd still being true shows that the press did not start the scene.
		assertTrue(main.leftFragment.isEnd);
	}

	/**
	 * Waits until count frames were transmitted and returns when each was seen; the scene's
	 * thread sends them without the main looper, so this watches closely without running it.
	 */
	private long[] transmissions(int count) throws InterruptedException {
		long[] at = new long[count];
		// The wait gives up after ten seconds of wall-clock time, so the size assertion fails
		// instead of the test hanging.
		long end = System.currentTimeMillis() + 10000;
		while (gateway.transmitted.size() < count && System.currentTimeMillis() < end) {
			for (int i = 0; i < count; i++) {
				// Each slot is stamped once, the first time the list holds more than i frames, and
				// keeps that time afterwards.
				at[i] = at[i] == 0 && gateway.transmitted.size() > i
						? System.currentTimeMillis() : at[i];
			}
			// The 2 ms step bounds how late a time can be recorded.
			Thread.sleep(2);
		}
		// For two frames, at[0] is stamped inside the loop when the first appears, and the loop
		// exits as soon as the second is there, so at[1] is stamped here.
		at[count - 1] = System.currentTimeMillis();
		assertEquals(count, gateway.transmitted.size());
		return at;
	}

	/** A D1 frame carrying code with the scene's carrier and the gateway's password (none). */
	private static void assertSentCode(byte[] code, byte[] sent) {
		assertEquals((byte) 0xD1, sent[0]);
		// Masking with 0xF0 keeps the high nibble, so a SCENE_CARRIER of 3 must appear there as
		// 0x30 whatever the low nibble holds.
		assertEquals(GlobalVars.SCENE_CARRIER << 4, sent[1] & 0xF0);
		// The code proper starts at index 3 of the learned record and at index 5 of the sent
		// frame.
		assertArrayEquals(Arrays.copyOfRange(code, 3, code.length),
				Arrays.copyOfRange(sent, 5, sent.length));
	}

	@Test
	public void aShakeWithShakeForVoiceOnRunsTheSceneThatIsSaid() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		// A ResolveInfo registered for ACTION_RECOGNIZE_SPEECH makes a recognizer appear
		// installed, so the app can start one.
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new ActivityInfo();
		recognizer.activityInfo.packageName = "org.example.speech";
		recognizer.activityInfo.name = "org.example.speech.Listen";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added before start(), so it already exists when the main screen
		// opens.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		start();
		eveningScene(learnKey());

		float[] still = {0.3f, 9.7f, 0.2f};
		float[] shake = {24f, 9.7f, 3f};
		// A shake while shakeForVoice is off must start nothing.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, shake).build());
		assertNull("shake for voice is off", shadowOf(main).getNextStartedActivity());

		GlobalVars.shakeForVoice = true;
		// A still reading comes first, then two shakes, and together they must start exactly one
		// recognizer.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, still).build());
		assertNull(shadowOf(main).getNextStartedActivity());
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, shake).build());
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, shake).build());
		Intent voice = shadowOf(main).getNextStartedActivity();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
		assertNull("one shake, one recognizer", shadowOf(main).getNextStartedActivity());

		// The first result names the scene; the scene must run only once, since transmissions
		// requires exactly its two frames.
		ArrayList<String> heard = new ArrayList<String>(Arrays.asList("Evening", "evenings"));
		shadowOf(main).receiveResult(voice, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
		transmissions(2);
		assertSentCode(gateway.learned.get(0), gateway.transmitted.get(0));
	}

	@Test
	public void aSceneWithoutActionsIsDeleted() {
		start();
		tick(openCreate(), "Evening");
		int id = GlobalVars.dbHelper.getAllFromSCENE_MAIN().get(0).id;
		sceneMenu(0, R.string.custom_delete);
		AppStart.clickInDialog(main.getString(R.string.confirm));
		AppStart.waitFor("the scene deleted", new Callable<Boolean>() {
			public Boolean call() {
				// Each poll advances the main looper by a second so the deletion's posted work can
				// run.
				ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
				return sceneList().getAdapter().getCount() == 0;
			}
		});
		assertTrue(GlobalVars.dbHelper.getAllFromSCENE_MAIN().isEmpty());
		// Deleting the scene also drops its SCENE_DATA_ table.
		assertFalse(GlobalVars.dbHelper.isTableExist("SCENE_DATA_" + id));
	}

	@Test
	public void aSceneNameMustBeGivenAndNew() {
		start();
		tick(openCreate(), "Evening");
		CreateScene create = openCreate();
		((EditText) create.findViewById(R.id.input_act_edit_name)).setText("Evening");
		create.findViewById(R.id.image_header_tick).performClick();
		// The duplicate-name dialog comes first and the blank-name one second; neither attempt
		// saves the scene or closes the screen.
		assertDialog(main.getString(R.string.scene_name_same));
		((EditText) create.findViewById(R.id.input_act_edit_name)).setText("");
		create.findViewById(R.id.image_header_tick).performClick();
		assertDialog(main.getString(R.string.scene_name_blank));
		assertFalse(create.isFinishing());
		assertEquals(1, GlobalVars.dbHelper.getAllFromSCENE_MAIN().size());
	}

	private static void assertDialog(String text) {
		assertTrue(text, AppStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains(text));
	}

	@Test
	public void anActionNeedsACodeAndLearningWithoutARemoteTimesOut() {
		start();
		// No remote press comes at all, so the learn in the setting screen can only end on the
		// gateway's timeout.
		gateway.remotePressed = false;
		tick(openCreate(), "Evening");
		sceneMenu(0, R.string.custom_edit);
		SceneStudy study = AppStart.next(main, SceneStudy.class);
		study.findViewById(R.id.btn_a).performClick();
		final SceneSettingActivity setting = AppStart.next(study, SceneSettingActivity.class);
		((EditText) setting.findViewById(R.id.item_et_action)).setText("Lamp");
		setting.findViewById(R.id.item_code).performClick();
		AppStart.clickInDialog(main.getString(R.string.learn_ir));
		AppStart.waitFor("the timeout", new Callable<Boolean>() {
			public Boolean call() {
				// getLatestDialog is checked for null because no dialog may exist yet when polling
				// begins.
				return ShadowDialog.getLatestDialog() != null && AppStart.texts(ShadowDialog
						.getLatestDialog().getWindow().getDecorView()).contains(
								setting.getString(R.string.dialog_study_timeout));
			}
		});
		// With a name but no code, the tick must show the no-action dialog and keep the screen
		// open.
		setting.findViewById(R.id.image_header_tick).performClick();
		assertDialog(main.getString(R.string.text_action_no_action));
		assertFalse(setting.isFinishing());
	}

	@Test
	public void aSceneWhoseChosenKeyIsGoneSendsNothing() {
		start();
		BaseView key = learnKey();
		eveningScene(key);
		// Dropping the key's KEY_ table leaves the scene's stored remote, key and state reference
		// pointing at nothing.
		GlobalVars.dbHelper.deleteATable("KEY_" + GlobalVars.currentRC.id + "_" + key.viewRealId);
		sceneList().performItemClick(null, 0, 0);
		AppStart.waitFor("the scene's end", new Callable<Boolean>() {
			public Boolean call() {
				return main.leftFragment.isEnd;
			}
		});
		// The looper runs once more after the end, so any late send would be seen before the check
		// for an empty list.
		ShadowLooper.idleMainLooper();
		assertTrue(gateway.transmitted.isEmpty());
	}
}
