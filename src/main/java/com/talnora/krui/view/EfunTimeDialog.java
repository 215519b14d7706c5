/*
 * Builds a date-and-time entry dialog whose result is delivered as a number. The constructor shows
 * a main dialog with a title bar, a prompt, an EditText and a submit image. Tapping the EditText
 * opens a date dialog, whose button opens a time dialog and closes the date one. The time dialog's
 * button writes the joined date and time into the EditText. The fields date, time, et and width
 * are shared across these steps. The submit image strips the separators from the EditText text and
 * passes the digits to OnSetTimeListener.success, or calls the listener's dismiss when the text is
 * empty or not a number.
 */
package com.talnora.krui.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TimePicker;

import com.talnora.krui.util.EfunViewConstant;

import java.util.Calendar;
import java.util.Locale;

@SuppressLint("NewApi") public class EfunTimeDialog {
	/**
	 * Both are created anew each time showDateDialog or showTimeDialog runs; the button handlers
	 * read them to close the dialog currently open.
	 */
	AlertDialog dialogDate, dialogTime;

	/**
	 * date holds "yyyy-MM-dd" and time holds " HH:mm" with a leading space, so date + time reads
	 * "yyyy-MM-dd HH:mm". Each is seeded when its picker opens and is updated by its change
	 * listener.
	 */
	private String date, time;
	final int WRAP_CONTENT = LayoutParams.WRAP_CONTENT;
	final int FILL_PARENT = LayoutParams.FILL_PARENT;
	/**
	 * The field the time dialog writes into and the submit image reads from; it is assigned in the
	 * constructor before any click can reach the dialogs.
	 */
	private EditText et;
	/**
	 * Attached to the EditText, so a tap on it starts the date-then-time sequence.
	 */
	protected OnClickListener etClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			showDateDialog(v);
		}
	};

	/**
	 * Sets the window size through its attributes; the constructor uses it to give the main dialog
	 * width pixels and wrap-content height.
	 */
	private void setWindowLayout(Window win, int width, int height) {
		WindowManager.LayoutParams params = win.getAttributes();
		params.width = width;
		params.height = height;
		win.setAttributes(params);
	}

	/**
	 * 日期改变后的监听者
	 */
	protected DatePicker.OnDateChangedListener dateChangeListener = new DatePicker.OnDateChangedListener() {

		@Override
		public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// DatePicker months are zero-based, so 1 is added. The parts are zero-padded, so
			// month 3 gives "03" and every date has the same number of digits.
			date = String.format(Locale.US, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
		}
	};

	/**
	 * 选择日期
	 * @param v
	 */
	private void showDateDialog(View v) {
		// Builds a fresh dialog on each call, holding a DatePicker preset to today and a button
		// that moves on to the time dialog.
		dialogDate = new AlertDialog.Builder(v.getContext()).create();
		LinearLayout ll = new LinearLayout(v.getContext());
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER_HORIZONTAL);
		ll.setLayoutParams(new LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
		DatePicker datePick = new DatePicker(v.getContext());
		datePick.setLayoutParams(new LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
		Calendar calendar = Calendar.getInstance();
		try {
			// Hides the calendar view so only the spinners show. On platforms without this method
			// the call throws an Error such as NoSuchMethodError rather than an Exception, so both
			// are caught and the picker is used as it is.
			datePick.setCalendarViewShown(false);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		datePick.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), dateChangeListener);
		// Seeds date from the picker, because the change listener fires only when the user moves
		// it; month index 2 becomes "03".
		date = String.format(Locale.US, "%d-%02d-%02d", datePick.getYear(), datePick.getMonth() + 1, datePick.getDayOfMonth());
		ll.addView(datePick);

		// width is normally set in the constructor, so this is only a fallback. A first screen
		// value of 1085 gives 1085 / 10 = 108, then 108 * 8 = 864, because the integer division
		// happens first.
		if (width <= 0) {
			width = EfunViewConstant.getSreen(v.getContext())[0] / 10 * 8;
		}
		TextView submit = new TextView(v.getContext());
		LayoutParams submitParams = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		submitParams.topMargin = 10;
		submitParams.setMargins(10, 3, 10, 3);
		submit.setLayoutParams(submitParams);
		submit.setBackgroundColor(Color.argb(255, 0, 96, 88));//绿色
		submit.setTextColor(Color.WHITE);
		submit.setText("  setting  ");
		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				//打开时间选择器
				showTimeDialog(v);

				// The time dialog is shown before this one closes, and date keeps its value for
				// the time dialog's button to use.
				if (dialogDate != null && dialogDate.isShowing()) {
					dialogDate.dismiss();
				}

			}
		});

		ll.addView(submit);
		dialogDate.setView(ll);
		dialogDate.show();
	}

	//--------------------------------------------------------------------------------------------

	private TimePicker.OnTimeChangedListener timeChangeListener = new TimePicker.OnTimeChangedListener() {

		@Override
		public void onTimeChanged(android.widget.TimePicker view, int hourOfDay, int minute) {

			// Hour 9 and minute 5 give " 09:05"; the leading space separates the time from the
			// date once the two are joined.
			time = String.format(Locale.US, " %02d:%02d", hourOfDay, minute);

		}
	};

	int width;

	/**
	 * Works like showDateDialog, with a 24-hour TimePicker preset to the current hour and minute.
	 */
	private void showTimeDialog(View v) {

		dialogTime = new AlertDialog.Builder(v.getContext()).create();
		LinearLayout ll = new LinearLayout(v.getContext());
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER_HORIZONTAL);
		ll.setLayoutParams(new LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
		TimePicker timePicker = new TimePicker(v.getContext());
		timePicker.setLayoutParams(new LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
		Calendar calendar = Calendar.getInstance();
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		// Seeds time for the case where the user confirms without moving the picker.
		time = String.format(Locale.US, " %02d:%02d", timePicker.getCurrentHour(), timePicker.getCurrentMinute());
		timePicker.setOnTimeChangedListener(timeChangeListener);
		ll.addView(timePicker);

		if (width <= 0) {
			int[] screen = EfunViewConstant.getSreen(v.getContext());
			width = screen[0] / 10 * 8;
		}
		TextView submit = new TextView(v.getContext());
		LayoutParams submitParams = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		submitParams.topMargin = 10;
		submitParams.setMargins(10, 3, 10, 3);
		submit.setLayoutParams(submitParams);
		submit.setBackgroundColor(Color.argb(255, 0, 96, 88));
		submit.setTextColor(Color.WHITE);
		submit.setText("  setting  ");
		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (et != null) {
					// Both parts are set by now: showDateDialog sets date before this dialog can
					// open, and this method set time.
					et.setText(date + time);
				}

				if (dialogTime != null && dialogTime.isShowing()) {
					dialogTime.dismiss();
				}

			}
		});

		ll.addView(submit);
		dialogTime.setView(ll);
		dialogTime.show();
	}

	AlertDialog dialog = null;

	public EfunTimeDialog(Context ctx, String title, final OnSetTimeListener listener) {
		try {
			// On platforms without the themed constructor, an Error such as NoSuchMethodError is
			// thrown rather than an Exception. Both are caught, and the dialog is then built with
			// the default theme.
			dialog = new AlertDialog.Builder(ctx, AlertDialog.THEME_TRADITIONAL).create();
		} catch (Exception e) {
			dialog = new AlertDialog.Builder(ctx).create();
		} catch (Error e) {
			dialog = new AlertDialog.Builder(ctx).create();
		}

		Window win = dialog.getWindow();
		dialog.setCanceledOnTouchOutside(true);

		// Eight tenths of the first screen value, with the integer division done first. This width
		// sizes the window and the layout, and width - 40 sizes the prompt and the EditText.
		width = EfunViewConstant.getSreen(ctx)[0] / 10 * 8;
		Log.i("efun", "EfunTimeDialog width:" + width);

		/*
		 * 初始化布局
		 * */
		setWindowLayout(win, width, WRAP_CONTENT);

		LinearLayout ll = new LinearLayout(ctx);
		ll.setGravity(Gravity.CENTER_HORIZONTAL);
		ll.setBackgroundColor(Color.WHITE);
		ll.setLayoutParams(new LayoutParams(width, WRAP_CONTENT));
		ll.setOrientation(LinearLayout.VERTICAL);
		//顶部标题
		EfunViewTitle titleView = new EfunViewTitle(ctx, width);
		titleView.init(false, true);
		// The second listener passed to the title dismisses the dialog without notifying
		// OnSetTimeListener.
		titleView.setClickListener(null, new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		//把标题添加至布局中
		ll.addView(titleView);

		//title 提示
		TextView tv = new TextView(ctx);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(width - 40, WRAP_CONTENT);
		tv.setText(title);
		textParams.topMargin = 10;
		tv.setTextColor(Color.BLACK);
		tv.setLayoutParams(textParams);
		ll.addView(tv);

		//edit text 输入

		et = new EditText(ctx);
		et.setSingleLine(true);
		et.setTextColor(Color.BLACK);
		et.setPadding(10, 0, 5, 0);
		et.setBackgroundColor(Color.LTGRAY);
		et.setHint("Click on me. (*^__^*)_/° ");
		et.setHintTextColor(Color.DKGRAY);
		LayoutParams editTextLp = new LayoutParams(width - 40, WRAP_CONTENT);
		et.setLayoutParams(editTextLp);
		ll.addView(et);
		et.setOnClickListener(etClick);

		//submit 
		EfunImageView submitIv = new EfunImageView(ctx, (int) (width * 0.20769231f * 1.3));
		LayoutParams submitLp = submitIv.init(0.35519126f);
		submitLp.topMargin = titleView.getHeightByEfun() / 3;
		submitLp.bottomMargin = titleView.getHeightByEfun() / 3;
		submitIv.setBackgroundByEfun("efun_kr_dialog_submit_up", "efun_kr_dialog_submit_down");
		submitIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only non-empty text that parses as a long reaches success, which is followed by
				// a return so that dismiss is not also called. Empty text, or a parse failure such
				// as letters typed into the editable field, falls through to listener.dismiss().
				if (et.getText() != null) {
					String text = et.getText().toString();
					if (text != null && !text.equals("")) {
						// With "-", ":" and " " removed, only digits remain: yyyyMMddHHmm.
						text = text.replace("-", "").replace(":", "").replace(" ", "");
						try {
							// Twelve digits in yyyyMMddHHmm form fit well within the range of a
							// long.
							long timeLong = Long.parseLong(text);
							listener.success(timeLong);

							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}

							return;
						} catch (Exception e) {
							e.printStackTrace();
						} catch (Error e) {
							e.printStackTrace();
						}
					}
				}
				//dismiss
				listener.dismiss();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		ll.addView(submitIv);
		// The dialog is shown before setContentView because AlertDialog installs its own layout
		// when show first creates it, which would replace any content set earlier.
		dialog.show();

		win.setContentView(ll);
	}

	/**
	 * Receives the result: success gets the digits of the entered date and time as one number, and
	 * dismiss is called when no value was accepted.
	 */
	public interface OnSetTimeListener {
		public void success(long time);

		public void dismiss();
	}

}
