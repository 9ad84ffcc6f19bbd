// Stand-in for Android-PickerView (com.bigkoo.pickerview): view.TimePickerView, one NumberPicker per field that setType turns on,
// placed in the custom layout's view with id "timepicker"; shown in a Dialog (isDialog) or over the activity's decor view
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0}, MAX = {2100, 12, 31, 23, 59, 59};

    private final Context context;
    private final View root;
    private final OnTimeSelectListener listener;
    private final Calendar calendar;
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final boolean cyclic;
    private final Dialog dialog;

    public TimePickerView(Context context, int layoutRes, CustomListener customListener, OnTimeSelectListener listener, boolean[] type,
                          Calendar date, boolean isDialog, boolean cyclic, boolean outSideCancelable, boolean alphaGradient) {
        this.context = context;
        this.listener = listener;
        this.cyclic = cyclic;
        calendar = date != null ? (Calendar) date.clone() : Calendar.getInstance();
        root = LayoutInflater.from(context).inflate(layoutRes, new FrameLayout(context), false);
        if (customListener != null) customListener.customLayout(root);
        ViewGroup wheels = root.findViewById(com.dalritro.pipi.wallpaper.R.id.timepicker);
        for (int i = 0; i < FIELDS.length; i++) {
            if (!type[i]) continue;
            final int index = i;
            NumberPicker picker = new NumberPicker(context);
            picker.setMinValue(MIN[i]);
            picker.setMaxValue(MAX[i]);
            picker.setVerticalFadingEdgeEnabled(alphaGradient);
            picker.setOnValueChangedListener((p, oldValue, newValue) -> set(FIELDS[index], index == 1 ? newValue - 1 : newValue));
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            pickers[i] = picker;
        }
        sync();
        // outSideCancelable only reaches the Dialog here; in overlay mode a touch outside never
        // dismisses the picker, unlike the library, which dismisses it on such a touch.
        if (isDialog) {
            dialog = new Dialog(context);
            dialog.setContentView(root);
            dialog.setCanceledOnTouchOutside(outSideCancelable);
        } else {
            dialog = null;
        }
    }

    private void set(int field, int value) {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(field, value);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(field == Calendar.DAY_OF_MONTH ? value : day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        sync();
    }

    private void sync() {
        for (int i = 0; i < FIELDS.length; i++) {
            if (pickers[i] == null) continue;
            if (i == 2) pickers[i].setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            pickers[i].setValue(calendar.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            pickers[i].setWrapSelectorWheel(cyclic);
        }
    }

    public View findViewById(int id) {
        return root.findViewById(id);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        if (dialog != null) dialog.show();
        else ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(root);
    }

    public void dismiss() {
        // Removes the view at once, with none of the library's exit animation.
        if (dialog != null) dialog.dismiss();
        else if (root.getParent() != null) ((ViewGroup) root.getParent()).removeView(root);
    }

    public void returnData() {
        // Passes a null view, whereas the library passes the view that was clicked to confirm.
        listener.onTimeSelect(calendar.getTime(), null);
    }
}
