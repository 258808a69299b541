/*
 * Builds and shows modal AlertDialogs for picking a date, a list item, one number, a two-part
 * number or seven checkable items, plus a plain message box. Each picker method builds its content
 * and wires an OK handler that reads the widgets. It then hands the dialog to setAlertDialog,
 * which shows it stretched across the bottom of the screen. Single results reach the
 * OnConfirmListener as three ints, with unused slots set to 0, and checked items reach the
 * OnMultiListener, so the matching listener must be set before the user confirms.
 */
package com.lanratra.ibraceletplus.tecnoband.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lanratra.ibraceletplus.tecnoband.R;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class DialogPicker {
	private Context context;
	/**
	 * Holds the dialog from showDate or showList. The dismiss listener set in setAlertDialog
	 * resets it to null; the other show methods never assign it.
	 */
	private AlertDialog alertDialog = null;
	private OnConfirmListener onConfirmListener;
	private LayoutInflater inflater;
	private OnMultiListener onMultiListener;

	public interface OnMultiListener {
		public void getChoice(boolean[] choices);
	}

	public interface OnConfirmListener {
		public void getPicker(int p, int q, int r);
	}

	public DialogPicker(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 显示Dialog
	 * 
	 * @param dialog
	 */
	private void setAlertDialog(AlertDialog dialog) {
		// The Context given to the constructor must be an Activity for this cast. While that
		// Activity is finishing, nothing is shown.
		if (((Activity) context).isFinishing()) {
			return;
		}
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			public void onDismiss(DialogInterface dialogInterface) {
				alertDialog = null;
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// AlertDialog creates its buttons when it is first shown, so the OK button can only be
		// recoloured after show().
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.blue));

		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Stretches the window to the full display width and docks it to the bottom edge with no
		// vertical offset.
		lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
		lp.gravity = Gravity.BOTTOM;
		lp.y = 0;
		window.setAttributes(lp);
	}

	/**
	 * 显示
	 * 
	 * @param message
	 * @param cancelable
	 */
	public void showDialog(String message, DialogInterface.OnClickListener onClickListener, boolean cancelable) {
		AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.action_ok, onClickListener).create();
		// Cancel is added only when cancelable is true, and it just dismisses. This dialog skips
		// setAlertDialog, so it keeps its default size and has no finishing check.
		if (cancelable)
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.action_cancel), new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialogInterface, int which) {
					dialogInterface.dismiss();
				}
			});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.blue));
	}

	/**
	 * 日期选择器
	 * 
	 * @param date
	 */
	public void showDate(String date) {
		View view = inflater.inflate(R.layout.dialog_picker, null);
		final DatePicker dpDate = (DatePicker) view.findViewById(R.id.dp);
		dpDate.setVisibility(View.VISIBLE);
		// Blocking descendant focus keeps the picker's text fields from taking focus, so the value
		// changes only by scrolling and no keyboard opens.
		dpDate.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date dateTemp = new Date();
		try {
			// Parsing with a ParsePosition returns null rather than throwing when the text does
			// not match yyyy-MM-dd. The null check below catches that, and either way the picker
			// starts at today.
			dateTemp = sdf.parse(date, new ParsePosition(0));
		} catch (Exception e) {
			dateTemp = new Date();
		}
		if (dateTemp == null) {
			dateTemp = new Date();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dateTemp);
		// Calendar.MONTH is zero-based like DatePicker's month, so it passes straight through.
		dpDate.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		alertDialog = new AlertDialog.Builder(context).setView(view).setPositiveButton(context.getString(R.string.action_ok), new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialogInterface, int which) {
            // The listener gets year, month 1 to 12 and day. DatePicker months are zero-based, so
            // the +1 turns March's 2 into 3.
            onConfirmListener.getPicker(dpDate.getYear(), (dpDate.getMonth() + 1), dpDate.getDayOfMonth());
         }
	   }).setNegativeButton(context.getResources().getString(R.string.action_cancel), null).create();
		setAlertDialog(alertDialog);
	}

	/**
	 * 列表选择器
	 * 
	 * @param list
	 *            选项
	 */
	public void showList(String[] list) {
		alertDialog = new AlertDialog.Builder(context).setItems(list, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int selt) {
				// Tapping an item reports its zero-based index in p and closes the dialog. q and r
				// are always 0.
				onConfirmListener.getPicker(selt, 0, 0);
			}
		}).setNegativeButton(context.getString(R.string.action_cancel), null).create();
		setAlertDialog(alertDialog);
	}

	/**
	 * 一般数字选择器
	 * 
	 * @param minValue
	 *            最小值
	 * @param maxValue
	 *            最大值
	 * @param selt
	 *            默认选择项
	 * @param unit
	 *            单位
	 */
	public void showNumber(int minValue, int maxValue, int selt, String unit) {
		View view = inflater.inflate(R.layout.dialog_picker, null);
		((LinearLayout) view.findViewById(R.id.llNumber)).setVisibility(View.VISIBLE);
		((TextView) view.findViewById(R.id.tvNumber)).setText(unit);
		final NumberPicker np = (NumberPicker) view.findViewById(R.id.np);
		np.setMinValue(minValue);
		np.setMaxValue(maxValue);
		np.setValue(selt);
		np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		setAlertDialog(new AlertDialog.Builder(context).setView(view).setPositiveButton(context.getString(R.string.action_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int which) {
				onConfirmListener.getPicker(np.getValue(), 0, 0);
			}
		}).setNegativeButton(context.getResources().getString(R.string.action_cancel), null).create());
	}

	/**
	 * 小数选择器
	 * 
	 * @param minValue
	 *            整数部分最小值
	 * @param maxValue
	 *            整数部分最大值
	 * @param selt
	 *            整数部分默认选择项
	 * @param unit
	 *            整数部分单位
	 * @param minValue2
	 *            小数部分最小值
	 * @param maxValue2
	 *            小数部分最大值
	 * @param selt2
	 *            小数部分默认选择项
	 * @param unit2
	 *            小数部分单位
	 */
	public void showDecimal(int minValue, int maxValue, int selt, String unit, int minValue2, int maxValue2, int selt2, String unit2) {
		View view = inflater.inflate(R.layout.dialog_picker, null);
		((LinearLayout) view.findViewById(R.id.llDeicmal)).setVisibility(View.VISIBLE);
		((TextView) view.findViewById(R.id.tvLeft)).setText(unit);
		((TextView) view.findViewById(R.id.tvRight)).setText(unit2);

		final NumberPicker npFeet = (NumberPicker) view.findViewById(R.id.npFeet);
		npFeet.setMaxValue(maxValue);
		npFeet.setMinValue(minValue);
		npFeet.setValue(selt);
		npFeet.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

		final NumberPicker npInch = (NumberPicker) view.findViewById(R.id.npInch);
		npInch.setMaxValue(maxValue2);
		npInch.setMinValue(minValue2);
		npInch.setValue(selt2);
		npInch.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

		setAlertDialog(new AlertDialog.Builder(context).setView(view).setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int which) {
				// Reports the integer part in p and the fractional part in q as separate picker
				// values, leaving any combining to the listener. r is 0.
				onConfirmListener.getPicker(npFeet.getValue(), npInch.getValue(), 0);
			}
		}).setNegativeButton(R.string.action_cancel, null).create());
	}

	public void showMulti(String[] arrays, final boolean[] choice) {
		// Arrays.copyOf always yields seven labels: longer input is cut and shorter input is
		// padded with null.
		final String[] clocks = Arrays.copyOf(arrays, 7);
		setAlertDialog(new AlertDialog.Builder(context).setMultiChoiceItems(clocks, choice, new DialogInterface.OnMultiChoiceClickListener() {
			public void onClick(DialogInterface dialog, int id, boolean isChecked) {
				// Checked state is written into the caller's array as it is tapped, so it changes
				// even if the user then cancels. OK hands that same array to onMultiListener.
				choice[id] = isChecked;
			}
		}).setPositiveButton(context.getString(R.string.action_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int which) {
				onMultiListener.getChoice(choice);
			}
		}).setNegativeButton(context.getString(R.string.action_cancel), null).create());
	}

	/**
	 * Returns this so the call can be chained onto the constructor before a show method.
	 */
	public DialogPicker setOnConfirmListener(OnConfirmListener onConfirmListener) {
		this.onConfirmListener = onConfirmListener;
		return this;
	}

	public void setOnMultiListener(OnMultiListener onMultiListener) {
		this.onMultiListener = onMultiListener;
	}
}
