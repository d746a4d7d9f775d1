/*
 * Shows the user's blocked contacts from a SQLite store (SqliteCallBlock), and lets the user add
 * an entry through a dialog, typed in or picked from the system contacts, or delete one after a
 * confirmation dialog. onActivityCreated opens the database and starts GetBlockedNumberTask. That
 * task reads the list in the background and posts message 0 on success or 1 on failure to
 * data_handler, which rebuilds the ListView adapter and hides the progress bar. Adding and
 * deleting both write to the database and then start a fresh GetBlockedNumberTask to reload the
 * list. The database stays open from onActivityCreated until onDestroyView. The contact_name and
 * contact_no fields are shared between the add dialog's Block button and onActivityResult.
 */
package informative.world.mobile.locator;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import informative.world.mobile.locator.classes.BlockedCallLogsData;
import informative.world.mobile.locator.classes.BlockedNumbersData;
import informative.world.mobile.locator.sqlite.SqliteCallBlock;

import java.util.ArrayList;

public class BlockedContactsFragment extends Fragment {

	// --------------------------------------VARIABLE DECLARATION----------------------------------------
	public static String TAG = "BlockedContactsFragment :";
	/**
	 * Request code for the contact picker; onActivityResult acts only on results that carry this
	 * same value.
	 */
	protected int PICK_CONTACT = 1;

	Context mContext;
	/**
	 * Static, so every instance shares it; onActivityCreated sets it before any dialog below reads
	 * it for its views.
	 */
	public static Typeface font_type;

	ListView call_block_numbers_list;

	BlockedNumbersAdapter blocked_number_adapter;

	/**
	 * Replaced, not filled in place, by each GetBlockedNumberTask run, and read by data_handler
	 * when message 0 arrives.
	 */
	ArrayList<BlockedNumbersData> array_blocked_numbers = new ArrayList<BlockedNumbersData>();

	ArrayList<BlockedCallLogsData> array_blocked_callogs = new ArrayList<BlockedCallLogsData>();

	RelativeLayout rel_add_contact;
	GoogleProgressBar round_progressbar;

	SqliteCallBlock sqlite_call_block;

	/**
	 * Each add or delete creates a new task, because an AsyncTask instance can run only once.
	 */
	GetBlockedNumberTask get_blocked_contact_task;
	GetBlockedCallLogsTask get_blocked_calllogs_task;

	// ---------Delete Dialog-------
	Dialog delete_dialog;

	Button dialog_btn_yes;
	Button dialog_btn_no;

	TextView txt_dialog_header;
	TextView txt_dialog_message;
	TextView txt_no_data;

	String dialog_header;
	String dialog_message;

	// ---------Add Contact Dialog--------
	Dialog add_contact_dialog;

	Button add_contact_dialog_btn_block;
	Button add_contact_dialog_btn_cancel;

	TextView add_contact_dialog_txt_header;
	TextView add_contact_dialog_lbl_entername;
	TextView add_contact_dialog_lbl_enterno;

	EditText add_contact_dialog_et_entername;
	EditText add_contact_dialog_et_enterno;

	String add_contact_dialog_header;

	ImageView img_pick_contact;
	/**
	 * Fields filled by the add dialog or the contact picker; the Block button reads contact_name
	 * and contact_no back from its text fields.
	 */
	int row_id;
	String contact_name;
	String blocked_contact_no;
	String blocked_contact_name;
	String contact_no;

	// --------------------------------------EVENT FUNCTIONS---------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Closes the database that onActivityCreated opened for this view.
		sqlite_call_block.close();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		try {
			view = inflater.inflate(R.layout.blocked_contact_fragment,
					container, false);
		} catch (Exception e) {
			e.printStackTrace();
			// The default Fragment implementation returns null, so a failed inflation leaves the
			// fragment without a view.
			view = super.onCreateView(inflater, container, savedInstanceState);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The views below are looked up through the activity; this works because onActivityCreated
		// runs after onCreateView has attached the fragment layout.
		mContext = getActivity();

		try {
			font_type = Typeface.createFromAsset(getActivity().getAssets(),
					"ROBOTO-MEDIUM.TTF");

			call_block_numbers_list = (ListView) getActivity().findViewById(
					R.id.callblock_listview);
			rel_add_contact = (RelativeLayout) getActivity().findViewById(
					R.id.callblock_add_layout);
			round_progressbar = (GoogleProgressBar) getActivity().findViewById(
					R.id.google_progress);
			txt_no_data = (TextView) getActivity().findViewById(
					R.id.callblock_txt_no_data);

			// The database must be open before the first task runs, since doInBackground queries
			// it straight away.
			sqlite_call_block = new SqliteCallBlock(getActivity());
			sqlite_call_block.open();

			// First load of the list; the task shows the progress bar before it queries.
			get_blocked_contact_task = new GetBlockedNumberTask();
			get_blocked_contact_task.execute();

			rel_add_contact.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AddBlockContactDialog();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new dialog on each tap, so the fields and listeners below always point at the
	 * dialog currently on screen.
	 */
	public void AddBlockContactDialog() {

		add_contact_dialog = new Dialog(getActivity(),
				R.style.TransparentBackground);
		add_contact_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		add_contact_dialog
				.setContentView(R.layout.dialog_add_contact_for_block);

		add_contact_dialog_btn_block = (Button) add_contact_dialog
				.findViewById(R.id.dialog_addcontact_btn_block);
		add_contact_dialog_btn_cancel = (Button) add_contact_dialog
				.findViewById(R.id.dialog_addcontact_btn_cancel);

		add_contact_dialog_txt_header = (TextView) add_contact_dialog
				.findViewById(R.id.dialog_addcontact_txt_header);

		add_contact_dialog_lbl_entername = (TextView) add_contact_dialog
				.findViewById(R.id.dialog_addcontact_txt_entername);
		add_contact_dialog_lbl_enterno = (TextView) add_contact_dialog
				.findViewById(R.id.dialog_addcontact_txt_enterno);

		add_contact_dialog_et_entername = (EditText) add_contact_dialog
				.findViewById(R.id.dialog_addcontact_et_entername);
		add_contact_dialog_et_enterno = (EditText) add_contact_dialog
				.findViewById(R.id.dialog_addcontact_et_enterno);

		img_pick_contact = (ImageView) add_contact_dialog
				.findViewById(R.id.dialog_addcontact_img_contact);

		add_contact_dialog_btn_block.setTypeface(font_type);
		add_contact_dialog_btn_cancel.setTypeface(font_type);
		add_contact_dialog_txt_header.setTypeface(font_type);
		add_contact_dialog_lbl_entername.setTypeface(font_type);
		add_contact_dialog_lbl_enterno.setTypeface(font_type);
		add_contact_dialog_et_entername.setTypeface(font_type);
		add_contact_dialog_et_enterno.setTypeface(font_type);

		add_contact_dialog_header = "Add Blocked Contact";

		add_contact_dialog_txt_header.setText(add_contact_dialog_header);

		// The picker result arrives in onActivityResult, which writes the chosen name and number
		// into this dialog's text fields.
		img_pick_contact.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, PICK_CONTACT);
			}
		});

		add_contact_dialog_btn_block.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Both fields are checked before any early exit, so both errors can show at
					// once.
					boolean cancel = false;
					View focusView = null;

					contact_name = add_contact_dialog_et_entername
							.getText().toString().trim();
					contact_no = add_contact_dialog_et_enterno.getText()
							.toString().trim();

					if (TextUtils.isEmpty(contact_name)) {
						cancel = true;
						add_contact_dialog_et_entername
								.setError("Please enter contact name.");
						focusView = add_contact_dialog_et_entername;
					}

					// This check runs second, so when both fields are empty the focus ends on the
					// number field.
					if (TextUtils.isEmpty(contact_no)) {
						cancel = true;
						add_contact_dialog_et_enterno
								.setError("Please enter contact number.");
						focusView = add_contact_dialog_et_enterno;
					}

					if (cancel) {
						focusView.requestFocus();
					} else {
						// The insert runs on the UI thread; only the reload that follows runs in
						// the background.
						sqlite_call_block.InsertContactForBlock(
								contact_name, contact_no);

						Toast.makeText(getActivity(),
								"Block contact successfully.", Toast.LENGTH_LONG).show();

						get_blocked_contact_task = new GetBlockedNumberTask();
						get_blocked_contact_task.execute();

						// The dialog is dismissed on success and also when an exception is thrown,
						// but it stays open while validation fails, so the user can correct the
						// input.
						add_contact_dialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
					add_contact_dialog.dismiss();
				}
			}
		});
		add_contact_dialog_btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				add_contact_dialog.dismiss();
			}
		});
		add_contact_dialog.show();
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		if (reqCode == PICK_CONTACT) {
			if (resultCode == getActivity().RESULT_OK) {
				Uri contactData = data.getData();
				Cursor c = getActivity().managedQuery(contactData, null, null,
						null, null);

				// The picked URI points to a single contact, so only the first row is read.
				if (c.moveToFirst()) {
					String id = c
							.getString(c
									.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

					String hasPhone = c
							.getString(c
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));

					// Contacts without a phone number leave the number field empty
					contact_no = "";

					// The contact row has no number column; the number is read from the Phone
					// table, filtered by this contact's _ID, and only the first matching number is
					// used.
					if (hasPhone.equalsIgnoreCase("1")) {
						Cursor phones = getActivity()
								.getContentResolver()
								.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
										null,
										ContactsContract.CommonDataKinds.Phone.CONTACT_ID
												+ " = " + id, null, null);
						phones.moveToFirst();
						contact_no = phones
								.getString(phones
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						phones.close();
					}

					contact_name = c
							.getString(c
									.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

					// Strips all whitespace from the number, e.g. "98 76 54" becomes "987654".
					contact_no = contact_no.replaceAll("\\s+", "");
					add_contact_dialog_et_entername.setText(contact_name.trim());
					add_contact_dialog_et_enterno.setText(contact_no.trim());
				}
			}
		}
	}

	public void showProgressbar() {
		round_progressbar.setVisibility(View.VISIBLE);
	}

	protected void dismissProgressbar() {
		round_progressbar.setVisibility(View.GONE);
	}

	/**
	 * Runs in order: onPreExecute shows the progress bar on the UI thread, then doInBackground
	 * queries the database and hands the result to data_handler instead of using onPostExecute.
	 */
	public class GetBlockedNumberTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			showProgressbar();
		}

		@Override
		public String doInBackground(String... args) {
			try {
				array_blocked_numbers.clear();

				// Replaces the field with the list returned by the database. An adapter is built
				// on a copy of it in case 0 of data_handler, only when the list is non-empty.
				array_blocked_numbers = (ArrayList<BlockedNumbersData>) sqlite_call_block
						.getBlockedNumberList();

				// Posting to the handler moves the view updates off the background thread, onto
				// the looper of the thread that created the handler.
				data_handler.sendMessage(data_handler.obtainMessage(0));
			} catch (Exception e) {
				e.printStackTrace();
				// Message 1 only hides the progress bar; the list keeps its old adapter.
				data_handler.sendMessage(data_handler.obtainMessage(1));
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

		}
	}

	/**
	 * Loads blocked call logs in the same way into array_blocked_callogs, then posts message 2,
	 * which only hides the progress bar.
	 */
	public class GetBlockedCallLogsTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		public String doInBackground(String... args) {
			try {
				array_blocked_callogs.clear();

				array_blocked_callogs = (ArrayList<BlockedCallLogsData>) sqlite_call_block
						.getBlockedCallLogsList();

				data_handler.sendMessage(data_handler.obtainMessage(2));
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

		}
	}

	/**
	 * Created with the no-argument constructor, so it delivers messages on the looper of the
	 * thread that builds the fragment.
	 */
	private Handler data_handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				Log.e(TAG, "Get Details success...");
				// A successful load always ends by hiding the progress bar, whether or not rows
				// came back.
				if (array_blocked_numbers != null) {
					if (array_blocked_numbers.size() > 0) {
						txt_no_data.setVisibility(View.GONE);

						// The adapter gets its own copy, since the next load clears this list off
						// the UI thread.
						blocked_number_adapter = new BlockedNumbersAdapter(
								getActivity(), R.layout.blocked_contacts_row,
								new ArrayList<BlockedNumbersData>(array_blocked_numbers));
						call_block_numbers_list
								.setAdapter(blocked_number_adapter);
					} else {
						// An empty result shows the no-data text and takes the old rows away.
						txt_no_data.setVisibility(View.VISIBLE);
						call_block_numbers_list.setAdapter(null);
					}
				}
				dismissProgressbar();
			}
				break;
			case 1: {
				dismissProgressbar();
			}
				break;
			case 2: {
				dismissProgressbar();
			}
				break;
			case 99: {
				dismissProgressbar();
			}
				break;
			}
		}
	};

	/**
	 * Binds each BlockedNumbersData to a row showing a coloured initial badge, the name, the
	 * number and a delete icon.
	 */
	public class BlockedNumbersAdapter extends BaseAdapter {
		BlockedNumbersData class_data;
		ArrayList<BlockedNumbersData> array_class = new ArrayList<BlockedNumbersData>();
		public LayoutInflater mInflater;
		Typeface font_type;
		private Context context;

		/**
		 * Six backgrounds used in turn, chosen by position modulo 6.
		 */
		int raw_colors[] = { R.drawable.box_red_round_normal,
				R.drawable.box_red_round, R.drawable.box_purple_round,
				R.drawable.box_cyne_round, R.drawable.box_blue_round,
				R.drawable.box_bluegrey_round };

		public BlockedNumbersAdapter(Context ctx, int viewResourceId,
				ArrayList<BlockedNumbersData> arrayClass) {
			try {
				context = ctx;
				// Keeps the list it is given; data_handler passes a copy so that later loads
				// cannot change it.
				array_class = arrayClass;

				font_type = Typeface.createFromAsset(ctx.getAssets(),
						"ROBOTO-MEDIUM.TTF");

				mInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public int getCount() {
			return array_class.size();
		}

		@Override
		public BlockedNumbersData getItem(int index) {
			return array_class.get(index);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the delete handler finds its row by position and uses the
			// item's row_id instead.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;

			// Inflates a new row only when no recycled view is offered; recycled rows reuse the
			// ViewHolder stored in their tag.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(
						R.layout.blocked_contacts_row, null);

				holder.rel_main_layout = (RelativeLayout) convertView
						.findViewById(R.id.callblock_row_main_layout);
				holder.rel_icon_layout = (RelativeLayout) convertView
						.findViewById(R.id.callblock_row_icon_layout);

				holder.lbl_name_letter = (TextView) convertView
						.findViewById(R.id.callblock_row_lbl_alphabet);

				holder.txt_contact_name = (TextView) convertView
						.findViewById(R.id.callblock_row_txt_contact_name);
				holder.txt_contact_no = (TextView) convertView
						.findViewById(R.id.callblock_row_txt_contact_no);

				holder.img_delete = (ImageView) convertView
						.findViewById(R.id.callblock_row_icon_delete);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			class_data = getItem(position);

			// Row 7 gives 7 % 6 = 1, so it gets box_red_round, the same as row 1.
			int colorPosition = position % raw_colors.length;
			holder.rel_icon_layout
					.setBackgroundResource(raw_colors[colorPosition]);

			holder.lbl_name_letter.setTypeface(font_type);

			holder.txt_contact_name.setTypeface(font_type);
			holder.txt_contact_no.setTypeface(font_type);

			String contact_name = class_data.contact_name.trim();
			String contact_no = class_data.contact_no.trim();

			// Needs at least one character after trimming; names added through the dialog pass the
			// isEmpty check on trimmed text. For example, " alice" shows the badge "A".
			String letter = contact_name.substring(0, 1);
			letter = letter.toUpperCase();

			holder.lbl_name_letter.setText(letter);

			holder.txt_contact_name.setText(contact_name);
			holder.txt_contact_no.setText(contact_no);

			// A new listener is set on each bind, because a recycled row may now show a different
			// position.
			holder.img_delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Use the item of this row, not the last one bound
					BlockedNumbersData row_data = getItem(position);
					int row_ID = row_data.row_id;
					String contact_name = row_data.contact_name.trim();

					ConformDeleteDialog(row_ID, contact_name);
				}
			});

			return convertView;
		}

		public class ViewHolder {
			RelativeLayout rel_main_layout;
			RelativeLayout rel_icon_layout;

			TextView lbl_name_letter;

			TextView txt_contact_name;
			TextView txt_contact_no;

			ImageView img_delete;
		}
	}

	/**
	 * Asks for confirmation, then removes both the blocked number with this row id and any blocked
	 * call logs stored under this contact name.
	 */
	public void ConformDeleteDialog(final int rowid, final String contactName) {
		delete_dialog = new Dialog(getActivity(), R.style.TransparentBackground);
		delete_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		delete_dialog.setContentView(R.layout.dialog_conform_clear);

		dialog_btn_yes = (Button) delete_dialog
				.findViewById(R.id.dialog_clear_btn_yes);
		dialog_btn_no = (Button) delete_dialog
				.findViewById(R.id.dialog_clear_btn_no);

		txt_dialog_header = (TextView) delete_dialog
				.findViewById(R.id.dialog_clear_txt_header);
		txt_dialog_message = (TextView) delete_dialog
				.findViewById(R.id.dialog_clear_txt_message);

		dialog_btn_yes.setTypeface(font_type);
		dialog_btn_no.setTypeface(font_type);
		txt_dialog_header.setTypeface(font_type);
		txt_dialog_message.setTypeface(font_type);

		dialog_header = "Delete";
		dialog_message = "Are you sure you want to delete this contact or all call logs of this contact from block list?";

		txt_dialog_header.setText(dialog_header);
		txt_dialog_message.setText(dialog_message);

		dialog_btn_yes.setText("YES");
		dialog_btn_no.setText("NO");

		dialog_btn_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					sqlite_call_block.deleteBlockedno_byID(rowid);

					// Call logs are matched by the trimmed name, not by row id, so other entries
					// with the same name lose their logs as well.
					sqlite_call_block.deleteBlockedCalllogs_byName(contactName);

					// The reload starts before the dialog closes, and it reads the database after
					// both deletes.
					get_blocked_contact_task = new GetBlockedNumberTask();
					get_blocked_contact_task.execute();

				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// Runs whether or not the deletes threw, so the dialog always closes after YES.
				delete_dialog.dismiss();
			}
		});
		dialog_btn_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				delete_dialog.dismiss();
			}
		});

		delete_dialog.show();
	}
}
