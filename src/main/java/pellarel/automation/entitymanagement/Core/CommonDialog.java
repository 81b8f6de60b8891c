package pellarel.automation.entitymanagement.Core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import pellarel.automation.entitymanagement.R;

/**
 * The app's message box. Despite the name it does not close the app: it shows the message with an
 * OK button that only dismisses it, and the caller goes on. The methods are static because callers
 * reach them through CommonDialog fields that are never assigned.
 */
public class CommonDialog {

    public static void ExitAppDialog(Context context, String message) {
        Show(new AlertDialog.Builder(context).setMessage(message), context);
    }

    public static void ExitAppDialog(Context context, int messageResId) {
        Show(new AlertDialog.Builder(context).setMessage(messageResId), context);
    }

    /**
     * Must run on the UI thread. The button colour is set after show(), since AlertDialog creates
     * its buttons only when it is shown.
     */
    private static void Show(AlertDialog.Builder builder, Context context) {
        builder.setIcon(R.drawable.applogo);
        builder.setTitle(R.string.Alert_Title);
        builder.setNeutralButton(R.string.Alert_OK, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();
        alert.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(context.getResources().getColor(R.color.color_accent_toolbar));
    }
}
