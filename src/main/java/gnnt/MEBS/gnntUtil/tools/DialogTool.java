/*
 * Builds dialogs from plain arguments. createConfirmDialog returns an AlertDialog that is created
 * but not shown, so the caller must call show.
 */
package gnnt.MEBS.gnntUtil.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 对话框工具
 */
public class DialogTool {

    /**
     * Builds a confirm dialog; an empty or null button text gives no button, an icon of -1 no
     * icon.
     */
    public static AlertDialog createConfirmDialog(Context context, String title, String message,
                                                  String positiveBtnName, String negativeBtnName,
                                                  DialogInterface.OnClickListener positiveListener,
                                                  DialogInterface.OnClickListener negativeListener,
                                                  int icon) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // TextUtils.isEmpty covers both null and "", so either one leaves this button out. A
        // dialog with both names empty has no buttons.
        if (!TextUtils.isEmpty(positiveBtnName)) {
            builder.setPositiveButton(positiveBtnName, positiveListener);
        }
        if (!TextUtils.isEmpty(negativeBtnName)) {
            builder.setNegativeButton(negativeBtnName, negativeListener);
        }
        // -1 means no icon; any other number, 0 included, goes to setIcon as a resource id.
        if (icon != -1) {
            builder.setIcon(icon);
        }
        return builder.create();
    }
}
