package pellarel.automation.entitymanagement;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import pellarel.automation.entitymanagement.DataAccess.DBHandler;

import java.util.ArrayList;

/**
 * Developer screen over the local database, opened by MainActivity for drawer mode 999. The user
 * types one SQL statement and taps Run; it goes through DBHandler.getData, and the screen shows
 * the status message, then the result rows as a table under their column names. The views are
 * built in code, so the screen needs no layout.
 */
public class AndroidDatabaseManager extends Activity {

    /**
     * Rows beyond this count are not drawn, so a large table cannot stall the screen.
     */
    private static final int MAX_ROWS_SHOWN = 500;

    private EditText queryText;
    private TextView messageText;
    private TableLayout resultTable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int padding = dp(8);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView titleText = new TextView(this);
        titleText.setText("Database Manager");
        titleText.setTextSize(18);
        root.addView(titleText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        queryText = new EditText(this);
        queryText.setHint("SELECT name FROM sqlite_master WHERE type = 'table'");
        queryText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        queryText.setGravity(Gravity.TOP | Gravity.START);
        queryText.setMinLines(3);
        root.addView(queryText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button runButton = new Button(this);
        runButton.setText("Run");
        runButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RunQuery(queryText.getText().toString());
            }
        });
        root.addView(runButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        messageText = new TextView(this);
        messageText.setPadding(0, padding, 0, padding);
        root.addView(messageText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The table scrolls both ways: wide results sideways, long ones down.
        resultTable = new TableLayout(this);
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this);
        horizontalScrollView.addView(resultTable);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(horizontalScrollView);
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        setContentView(root);
    }

    /**
     * Runs the statement and shows its outcome. An empty statement is not run. The message is the
     * status cursor's last row: "Success", or the error when the statement failed. A statement
     * that returns no rows shows only the message.
     */
    private void RunQuery(String query) {
        resultTable.removeAllViews();
        if (query == null || query.trim().isEmpty()) {
            messageText.setText("Enter an SQL statement.");
            return;
        }

        ArrayList<Cursor> cursors = new DBHandler(this).getData(query.trim());
        Cursor result = cursors.get(0);
        Cursor status = cursors.get(1);

        String message = "";
        if (status != null) {
            if (status.moveToLast())
                message = status.getString(status.getColumnIndex("mesage"));
            status.close();
        }

        if (result == null) {
            messageText.setText(message);
            return;
        }

        try {
            int rowCount = result.getCount();
            int shown = Math.min(rowCount, MAX_ROWS_SHOWN);
            messageText.setText(message + ": " + rowCount + (rowCount == 1 ? " row" : " rows")
                    + (shown < rowCount ? ", first " + shown + " shown" : ""));

            String[] columnNames = result.getColumnNames();
            TableRow header = new TableRow(this);
            for (String columnName : columnNames)
                header.addView(Cell(columnName, true));
            resultTable.addView(header);

            if (result.moveToFirst()) {
                int row = 0;
                do {
                    TableRow tableRow = new TableRow(this);
                    for (int i = 0; i < columnNames.length; i++)
                        tableRow.addView(Cell(CellText(result, i), false));
                    resultTable.addView(tableRow);
                    row++;
                } while (row < shown && result.moveToNext());
            }
        } finally {
            result.close();
        }
    }

    /**
     * NULL is shown as the word NULL and a BLOB only by its size, since it has no text form.
     */
    private static String CellText(Cursor cursor, int column) {
        switch (cursor.getType(column)) {
            case Cursor.FIELD_TYPE_NULL:
                return "NULL";
            case Cursor.FIELD_TYPE_BLOB:
                return "(BLOB, " + cursor.getBlob(column).length + " bytes)";
            default:
                return cursor.getString(column);
        }
    }

    private TextView Cell(String text, boolean isHeader) {
        TextView cell = new TextView(this);
        cell.setText(text);
        cell.setPadding(dp(4), dp(2), dp(12), dp(2));
        if (isHeader)
            cell.setTypeface(cell.getTypeface(), android.graphics.Typeface.BOLD);
        return cell;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
