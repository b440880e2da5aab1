package com.oblelio.mm.patient;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Function;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of running the app, as a phone does it: it starts the activity an intent names,
 * starts each activity the app starts on top of it, hands a finished activity's result back to
 * the one that asked for it, runs the services the app starts, and lets the clock run (the app's
 * countdowns, its network replies on the main looper). A person's taps and typing go to the top
 * screen, or to its open dialog, or to a popup window showing over it.
 */
public final class AppHost {

	/** An activity the host runs, and the intent it was started with. */
	private static final class Screen {
		final ActivityController<? extends Activity> controller;
		final Intent intent;

		Screen(ActivityController<? extends Activity> controller, Intent intent) {
			this.controller = controller;
			this.intent = intent;
		}
	}

	private final Deque<Screen> stack = new ArrayDeque<>();
	/** Intents the app sent outside itself (the dialer, an installer, a browser). */
	public final List<Intent> outside = new ArrayList<>();
	/** Called with each screen the host comes to (the launcher prints them). */
	private Consumer<Activity> onScreen = a -> { };
	private int serviceStarts;

	private AppHost() {
	}

	/** Starts the activity this intent names, with an empty stack below it. */
	public static AppHost start(Intent intent) {
		return start(intent, a -> { });
	}

	public static AppHost start(Intent intent, Consumer<Activity> onScreen) {
		AppHost host = new AppHost();
		host.onScreen = onScreen;
		host.open(intent);
		host.run(0);
		return host;
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.peek().controller.get();
	}

	/** The running activity of this class, nearest the top, or null. */
	public <T extends Activity> T find(Class<T> type) {
		for (Screen s : stack) {
			if (type.isInstance(s.controller.get())) return type.cast(s.controller.get());
		}
		return null;
	}

	/** Waits until the top screen is of this class, and returns it. */
	public <T extends Activity> T waitForScreen(Class<T> type) {
		until(() -> type.isInstance(top()));
		return type.cast(top());
	}

	private void open(Intent intent) {
		Class<? extends Activity> type;
		try {
			type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0 && find(type) != null) return;
		if (!stack.isEmpty()) stack.peek().controller.pause().stop();
		ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).create();
		// one that finished while it was created is neither started nor resumed: it goes
		if (c.get().isFinishing()) {
			c.destroy();
			return;
		}
		stack.push(new Screen(c, intent));
		c.start().postCreate(null).resume().visible();
		onScreen.accept(c.get());
	}

	/** Starts what the app started, and closes what it finished, until nothing changes. */
	private boolean follow() {
		boolean changed = false;
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			changed = true;
			if (next.getComponent() == null
					|| !next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
				outside.add(next);
			} else {
				open(next);
			}
		}
		for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			changed = true;
			try {
				Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
				Robolectric.buildService(type, service).create().startCommand(0, ++serviceStarts);
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
		}
		while (!stack.isEmpty() && stack.peek().controller.get().isFinishing()) {
			changed = true;
			Screen done = stack.pop();
			Activity finished = done.controller.get();
			Screen below = stack.peek();
			if (below != null) {
				below.controller.restart();
				try {
					shadowOf(below.controller.get()).receiveResult(done.intent, shadowOf(finished).getResultCode(),
							shadowOf(finished).getResultIntent());
				} catch (NullPointerException e) {
					// started with startActivity: no result to hand back
					if (e.getMessage() == null || !e.getMessage().startsWith("No intent matches")) throw e;
				}
				below.controller.resume();
			}
			done.controller.pause().stop().destroy();
			if (below != null) onScreen.accept(below.controller.get());
		}
		// a screen that finished below the top (the splash behind the next one) just goes
		for (Screen s : new ArrayList<>(stack)) {
			if (s != stack.peek() && s.controller.get().isFinishing()) {
				stack.remove(s);
				s.controller.destroy();
			}
		}
		return changed;
	}

	/** Lets the clock run this many milliseconds, in small steps, the app's threads with it. */
	public void run(long millis) {
		long steps = Math.max(1, millis / 50);
		for (long i = 0; i < steps; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis == 0 ? 0 : 50));
			while (follow()) {
				shadowOf(Looper.getMainLooper()).idle();
			}
			pause(2);
		}
	}

	/** Runs until the condition holds, for at most 10 s of real time. */
	public void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out on " + describe());
			run(50);
			pause(5);
		}
	}

	private static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** The open dialog of the top screen, if one shows. */
	public Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog d = shown.get(i);
			if (d.isShowing() && owner(d.getContext()) == top()) return d;
		}
		return null;
	}

	private static Activity owner(Context context) {
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return context instanceof Activity ? (Activity) context : null;
	}

	/** The content of the popup window showing over the top screen, if one shows. */
	private View popup() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p != null && p.isShowing() && owner(p.getContentView().getContext()) == top() ? p.getContentView() : null;
	}

	private View root() {
		Dialog d = dialog();
		return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
	}

	/** What the lookup finds in a showing popup, else in the open dialog or the top screen. */
	private View find(Function<View, View> lookup) {
		View popup = popup();
		View v = popup == null ? null : lookup.apply(popup);
		return v != null ? v : lookup.apply(root());
	}

	/** The visible view showing exactly this text: in a showing popup, else the open dialog, else the top screen. */
	public View view(String text) {
		View v = find(r -> findText(r, text));
		assertNotNull("no \"" + text + "\" on " + describe(), v);
		return v;
	}

	public View view(int id) {
		View v = find(r -> r.findViewById(id));
		assertNotNull("no view " + id + " on " + describe(), v);
		return v;
	}

	public boolean shows(String text) {
		return find(r -> findText(r, text)) != null;
	}

	private static View findText(View v, String text) {
		if (!v.isShown()) return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = findText(g.getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** A tap on the text's view (or the row or cell holding it, the first that takes taps), a second after the one before. */
	public void click(String text) {
		run(1000);
		tap(view(text));
	}

	public void click(int id) {
		run(1000);
		tap(view(id));
	}

	private void tap(View v) {
		if (v instanceof ViewPager) {
			// a pager takes the tap on the page it shows
			ViewGroup pager = (ViewGroup) v;
			for (int i = 0; i < pager.getChildCount(); i++) {
				if (pager.getChildAt(i).getLeft() == pager.getScrollX()) v = pager.getChildAt(i);
			}
		}
		for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
			if (at.isClickable() || at.hasOnClickListeners()) {
				at.performClick();
				break;
			}
			ViewParent parent = at.getParent();
			if (parent instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) parent;
				int position = list.getPositionForView(at);
				list.performItemClick(at, position, list.getItemIdAtPosition(position));
				break;
			}
		}
		run(100);
	}

	/** A long press on the list row holding the text, which reaches its list's long-click listener. */
	public void press(String text) {
		run(1000);
		for (View at = view(text); at.getParent() instanceof View; at = (View) at.getParent()) {
			if (at.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) at.getParent();
				int position = list.getPositionForView(at);
				list.getOnItemLongClickListener().onItemLongClick(list, at, position, list.getItemIdAtPosition(position));
				break;
			}
		}
		run(100);
	}

	/** The answer to a request the top screen sent outside the app (a picker's choice). */
	public void answer(Intent request, int resultCode, Intent data) {
		shadowOf(top()).receiveResult(request, resultCode, data);
		run(100);
	}

	public void type(int id, String text) {
		((TextView) view(id)).setText(text);
	}

	/** The back key on the top screen. */
	public void back() {
		run(1000);
		Activity a = top();
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		run(100);
	}

	/** Waits until a toast with this text has shown. */
	public void waitForToast(String text) {
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The top screen's class and its visible texts, its open dialog's after them. */
	public String describe() {
		Activity a = top();
		if (a == null) return "(no screen)";
		StringBuilder sb = new StringBuilder(screen(a));
		Dialog d = dialog();
		if (d != null) texts(d.getWindow().getDecorView(), sb.append("\n  dialog:"));
		View popup = popup();
		if (popup != null) texts(popup, sb.append("\n  popup:"));
		return sb.toString();
	}

	/** The activity's class and its visible texts. */
	public static String screen(Activity a) {
		StringBuilder sb = new StringBuilder(a.getClass().getSimpleName()).append(':');
		texts(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	static void texts(View v, StringBuilder sb) {
		// hidden, or laid out off the screen (a pager's other pages)
		if (v.getVisibility() != View.VISIBLE || v.getWidth() > 0 && !v.getGlobalVisibleRect(new Rect())) return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t.length() > 0) sb.append(" [").append(t).append(']');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
		}
	}
}
