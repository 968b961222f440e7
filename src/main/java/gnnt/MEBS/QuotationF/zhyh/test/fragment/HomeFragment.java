/*
 * A settings page built in code with two buttons, one for the quotation refresh interval and one
 * for the colour style, both stored through SharedPreferenceUtils. The pickers are created in
 * onCreateView, but mSharedUtils is only created in onViewCreated, so the label refresh and the
 * click handler depend on that order. Each button opens a dialog that is built on first use and
 * then reused. Before each show, the dialog's picker is set to the position of the stored value.
 * Confirming the dialog writes the chosen value back.
 */
package gnnt.MEBS.QuotationF.zhyh.test.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import gnnt.MEBS.QuotationF.zhyh.fragment.BaseFragment;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.Widget.StringPicker;

public class HomeFragment extends BaseFragment {
    public static final String TAG = "HomeFragment";
    Button btnRefreshTime;
    Button btnStyle;
    /**
     * Created in onViewCreated rather than onCreateView, so it is null until the view has been
     * created.
     */
    private SharedPreferenceUtils mSharedUtils;

    private StringPicker timePicker;
    private Dialog timeDialog;

    private StringPicker stylePicker;
    private Dialog styleDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);

        btnRefreshTime = new Button(mContext);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(btnRefreshTime, lp1);
        btnRefreshTime.setOnClickListener(onClickListener);

        btnStyle = new Button(mContext);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(btnStyle, lp2);
        btnStyle.setOnClickListener(onClickListener);
        btnStyle.setText("设置风格");

        timePicker = new StringPicker(mContext);
        timePicker.setDisplayString(new String[]{"服务端推送", "3秒", "5秒", "10秒", "15秒"});

        stylePicker = new StringPicker(mContext);
        stylePicker.setDisplayString(new String[]{"白色风格", "黑色风格"});

        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSharedUtils = new SharedPreferenceUtils(mContext);
        refreshViewData();
    }

    /**
     * Turns the stored interval in milliseconds into a label. Zero or negative means server push,
     * Integer.MAX_VALUE means active request, and anything else is shown in whole seconds by
     * integer division. For example, 5000 becomes "5秒" and 2500 becomes "2秒".
     */
    private void refreshViewData() {
        int time = mSharedUtils.getAskDataForTimeSpace();
        String str = "";
        if (time > 0) {
            if (time == Integer.MAX_VALUE) {
                str = "主动请求";
            } else {
                str = time / 1000 + "秒";
            }
        } else {
            str = "服务器推送";
        }
        btnRefreshTime.setText("时间设置：" + str);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == btnRefreshTime) {
                int time = mSharedUtils.getAskDataForTimeSpace();
                // Maps the stored milliseconds to a picker row, so that 3000→1, 5000→2, 10000→3
                // and 15000→4. Non-positive values and any value not listed stay at row 0, server
                // push.
                int position = 0;
                if (time > 0) {
                    switch (time) {
                        case 3000:
                            position = 1;
                            break;
                        case 5000:
                            position = 2;
                            break;
                        case 10000:
                            position = 3;
                            break;
                        case 15000:
                            position = 4;
                            break;
                        case Integer.MAX_VALUE:
                            position = 5;
                            break;
                        default:
                            position = 0;
                    }
                }
                timePicker.setSelectionPosition(position, false);

                // The dialog keeps the same picker view and listener across clicks; only the
                // picker's selection is updated before each show.
                if (timeDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setView(timePicker);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Array indexes match the picker rows. Row 0 stores 0, which
                            // refreshViewData shows as server push, and row 3 stores 10000. The
                            // button label is then refreshed to show the new value.
                            int[] times = new int[]{0, 3000, 5000, 10000, 15000};
                            mSharedUtils.setAskDataForTimeSpace(times[timePicker.getSelectionPosition()]);
                            refreshViewData();
                        }
                    });
                    timeDialog = builder.create();
                }
                timeDialog.show();
            } else {
                int style = mSharedUtils.getColorStyle();
                // The stored style is one less than its picker row: stored -1 selects row 0
                // (white) and stored 0 selects row 1 (black). The confirm handler subtracts one
                // again, so values survive the round trip.
                int position = style + 1;
                stylePicker.setSelectionPosition(position, false);

                if (styleDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setView(stylePicker);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The style button's text is fixed, so no label refresh follows here.
                            mSharedUtils.setColorStyle(stylePicker.getSelectionPosition() - 1);
                        }
                    });
                    styleDialog = builder.create();
                }
                styleDialog.show();
            }
        }
    };
}
