/*
 * Shows the log of blocked calls in a list and lets the user clear it. onActivityCreated finds the
 * views, opens the block database and starts GetBlockedCallLogsTask. That task reads every log row
 * on a worker thread and posts a message to data_handler. On the handler's thread, data_handler
 * either installs a new BlockedCallLogsAdapter or shows the no-data label, and then hides the
 * progress bar. The clear button opens a confirmation dialog whose YES deletes all rows and reruns
 * the same task, with the database helper held open from onActivityCreated until onDestroyView.
 */
package informative.world.mobile.locator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import informative.world.mobile.locator.classes.BlockedCallLogsData;
import informative.world.mobile.locator.sqlite.SqliteCallBlock;

import java.util.ArrayList;

public class BlockedCallLogsFragment extends Fragment {

    public static String TAG = "BlockedCallLogsFragment :";
    RelativeLayout rel_add_contact;
    /**
     * Static, so each newly created fragment overwrites them; every successful load replaces the
     * adapter.
     */
    public static ListView call_block_numbers_list;
    public static BlockedCallLogsAdapter blocked_calllogs_adapter;
    public static Typeface font_type;
    /**
     * Set to the host activity in onActivityCreated.
     */
    public static Context mContext;
    GoogleProgressBar round_progressbar;
    SqliteCallBlock sqlite_call_block;
    GetBlockedCallLogsTask get_blocked_calllogs_task;
    TextView txt_no_data, txt_dialog_header, txt_dialog_message;
    Button btn_clear, dialog_btn_yes, dialog_btn_no;
    Dialog delete_dialog;
    String dialog_header, dialog_message;
    BlockedCallLogsData blocked_call_logs;

    /**
     * Written by the background task and read by data_handler; the posted message is what orders
     * the read after the write.
     */
    ArrayList<BlockedCallLogsData> array_blocked_callogs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the database that onActivityCreated opened for this view.
        sqlite_call_block.close();
    }

    /**
     * If inflating fails, the support Fragment's default onCreateView is used, which returns null,
     * so the fragment ends up with no view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = null;
        try {

            view = inflater.inflate(R.layout.blocked_calllogs_fragment, container, false);
        } catch (Exception ex) {

            ex.printStackTrace();
            view = super.onCreateView(inflater, container, savedInstanceState);
        }
        return view;
    }

    /**
     * Views are looked up with getActivity().findViewById, which searches the activity's whole
     * window, including this fragment's layout once it is attached.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {

            // ConformDeleteDialog styles its texts with this font, so it relies on this line
            // having run first.
            font_type = Typeface.createFromAsset(getActivity().getAssets(), "ROBOTO-MEDIUM.TTF");
            mContext = getActivity();

            call_block_numbers_list = (ListView) getActivity().findViewById(R.id.calllog_listview);
            round_progressbar = (GoogleProgressBar) getActivity().findViewById(R.id.google_progress);
            txt_no_data = (TextView) getActivity().findViewById(R.id.calllog_txt_no_data);
            btn_clear = (Button) getActivity().findViewById(R.id.calllog_btn_clear);

            sqlite_call_block = new SqliteCallBlock(getActivity());
            // This one helper serves both the task's reads and the dialog's delete, and
            // onDestroyView closes it.
            sqlite_call_block.open();

            get_blocked_calllogs_task = new GetBlockedCallLogsTask();
            // An AsyncTask instance can execute only once, so every reload builds a new task, as
            // the YES handler does.
            get_blocked_calllogs_task.execute();

            btn_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ConformDeleteDialog();
                }
            });

        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Builds a new dialog on every tap and styles its four views with font_type. YES deletes the
     * rows and reloads the list, while NO only dismisses.
     */
    public void ConformDeleteDialog() {

        delete_dialog = new Dialog(getActivity(), R.style.TransparentBackground);
        delete_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        delete_dialog.setContentView(R.layout.dialog_conform_clear);

        dialog_btn_yes = (Button) delete_dialog.findViewById(R.id.dialog_clear_btn_yes);
        dialog_btn_no = (Button) delete_dialog.findViewById(R.id.dialog_clear_btn_no);
        txt_dialog_header = (TextView) delete_dialog.findViewById(R.id.dialog_clear_txt_header);
        txt_dialog_message = (TextView) delete_dialog.findViewById(R.id.dialog_clear_txt_message);

        dialog_btn_yes.setTypeface(font_type);
        dialog_btn_no.setTypeface(font_type);
        txt_dialog_header.setTypeface(font_type);
        txt_dialog_message.setTypeface(font_type);

        dialog_header = "Delete";
        dialog_message = "Are you sure you want to delete all call logs?";

        txt_dialog_header.setText(dialog_header);
        txt_dialog_message.setText(dialog_message);
        dialog_btn_yes.setText("YES");
        dialog_btn_no.setText("NO");

        dialog_btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // If the delete throws, the reload is skipped but the dialog still closes, so
                    // the old rows stay on screen.
                    sqlite_call_block.deleteAllBlockedCalllogs();
                    get_blocked_calllogs_task = new GetBlockedCallLogsTask();
                    get_blocked_calllogs_task.execute();
                } catch (Exception e) {

                    e.printStackTrace();
                }
                delete_dialog.dismiss();
            }
        });

        dialog_btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                delete_dialog.dismiss();
            }
        });
        delete_dialog.show();

    }

    /**
     * The progress bar is shown in onPreExecute on the main thread; it is hidden by data_handler
     * rather than by onPostExecute, which is empty.
     */
    public class GetBlockedCallLogsTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

            showProgressbar();
        }

        @Override
        public String doInBackground(String... params) {

            try {

                // The old list is cleared and then replaced by the returned one; the visible rows
                // survive because the adapter holds its own copy.
                array_blocked_callogs.clear();
                // The cast needs the helper to return an ArrayList; any other List type throws
                // ClassCastException here, and message 1 is sent instead.
                array_blocked_callogs = (ArrayList<BlockedCallLogsData>) sqlite_call_block.getBlockedCallLogsList();
                // Message 0 reports a finished load and 1 a failed read; posting it hands the view
                // updates to the handler's thread.
                data_handler.sendMessage(data_handler.obtainMessage(0));
            } catch (Exception e) {

                e.printStackTrace();
                data_handler.sendMessage(data_handler.obtainMessage(1));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String data) {
        }
    }

    /**
     * The no-argument constructor binds this handler to the looper of the thread that creates the
     * fragment, and handleMessage runs on that thread.
     */
    private Handler data_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 0:

                    Log.e(TAG, "Get Details success...");
                    // A null list skips both branches, so the previous adapter stays in place and
                    // only the progress bar is hidden.
                    if (array_blocked_callogs != null) {

                        // An empty result shows the no-data label and takes the old rows away.
                        if (array_blocked_callogs.size() > 0) {

                            txt_no_data.setVisibility(View.GONE);
                            // The adapter gets its own copy, since the next load clears this list
                            // off the UI thread.
                            blocked_calllogs_adapter = new BlockedCallLogsAdapter(getActivity(), R.layout.blocked_calllogs_row, new ArrayList<>(array_blocked_callogs));
                            call_block_numbers_list.setAdapter(blocked_calllogs_adapter);
                        } else {

                            txt_no_data.setVisibility(View.VISIBLE);
                            call_block_numbers_list.setAdapter(null);
                        }
                    }
                    dismissProgressbar();

                    break;

                // After a failed read the list keeps what it showed before; only the spinner is
                // hidden.
                case 1:

                    dismissProgressbar();

                    break;

                case 99:

                    dismissProgressbar();

                    break;
            }
        }
    };

    public void showProgressbar() {

        round_progressbar.setVisibility(View.VISIBLE);
    }

    protected void dismissProgressbar() {

        round_progressbar.setVisibility(View.GONE);
    }

    /**
     * Binds each BlockedCallLogsData entry to a row of blocked_calllogs_row, reusing row views
     * through ViewHolder. viewResourceId is taken in the constructor, but getView inflates the row
     * layout named directly.
     */
    public class BlockedCallLogsAdapter extends BaseAdapter {

        /**
         * Icon backgrounds cycle by row position; with six entries, row 7 gets index 7 % 6 = 1,
         * the second drawable.
         */
        int[] raw_colors = {R.drawable.box_red_round_normal, R.drawable.box_red_round, R.drawable.box_purple_round, R.drawable.box_cyne_round, R.drawable.box_blue_round, R.drawable.box_bluegrey_round};

        private Context context;

        ArrayList<BlockedCallLogsData> array_class = new ArrayList<BlockedCallLogsData>();
        Typeface font_type;
        public LayoutInflater mInflater;
        BlockedCallLogsData class_data;

        public BlockedCallLogsAdapter(Context ctx, int viewResourceId, ArrayList<BlockedCallLogsData> objects) {

            try {

                context = ctx;
                array_class = objects;

                // This font field belongs to the adapter and hides the fragment's static
                // font_type; the same asset is loaded again here.
                font_type = Typeface.createFromAsset(context.getAssets(), "ROBOTO-MEDIUM.TTF");
                mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            } catch (Exception ex) {

                ex.printStackTrace();
            }
        }

        @Override
        public int getCount() {

            return array_class.size();
        }

        @Override
        public BlockedCallLogsData getItem(int i) {

            return array_class.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;

            // A null convertView means there is no row to reuse, so one is inflated and its child
            // views are cached in a holder set as the tag; otherwise the cached holder is fetched
            // and only its contents are reset below.
            if (convertView == null) {

                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.blocked_calllogs_row, null);
                holder.rel_main_layout = (RelativeLayout) convertView.findViewById(R.id.blockedcalllogs_row_main_layout);
                holder.rel_icon_layout = (RelativeLayout) convertView.findViewById(R.id.blockedcalllogs_row_icon_layout);
                holder.lbl_name_letter = (TextView) convertView.findViewById(R.id.blockedcalllogs_row_lbl_alphabet);
                holder.txt_contact_name = (TextView) convertView.findViewById(R.id.blockedcalllogs_row_txt_contact_name);
                holder.txt_contact_no = (TextView) convertView.findViewById(R.id.blockedcalllogs_row_txt_contact_no);
                holder.txt_time = (TextView) convertView.findViewById(R.id.blockedcalllogs_row_txt_time);
                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            // class_data is overwritten on every getView call and only holds the row being bound.
            class_data = getItem(position);

            int colorPosition = position % raw_colors.length;

            holder.rel_icon_layout.setBackgroundResource(raw_colors[colorPosition]);

            holder.lbl_name_letter.setTypeface(font_type);
            holder.txt_contact_name.setTypeface(font_type);
            holder.txt_contact_no.setTypeface(font_type);
            holder.txt_time.setTypeface(font_type);

            // trim is called on each field, so a row with a null name, number or time throws here.
            String contact_name = class_data.contact_name.trim();
            String contact_no = class_data.contact_no.trim();
            String call_time = class_data.time.trim();

            // Callers not in the contacts are logged with an empty name
            String letter = contact_name.isEmpty() ? "" : contact_name.substring(0, 1);
            // The first character is upper-cased for the icon label, so a name starting with r
            // shows R; an empty name leaves the label blank.
            letter = letter.toUpperCase();
            holder.lbl_name_letter.setText(letter);
            holder.txt_contact_name.setText(contact_name);
            holder.txt_contact_no.setText(contact_no);
            holder.txt_time.setText(call_time);

            return convertView;
        }

        /**
         * Caches a row's child views so findViewById runs only when the row is first inflated.
         */
        public class ViewHolder {

            RelativeLayout rel_main_layout, rel_icon_layout;
            TextView lbl_name_letter, txt_contact_name, txt_contact_no, txt_time;
        }
    }
}
