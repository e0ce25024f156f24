/*
 * Lists the brands of an IR code library, sorted by the first pinyin letter of each brand's name,
 * and lets the user narrow them with a search box or jump to a letter with a side bar. Tapping a
 * brand either returns its first model at once or, for remote types 0, 1, 8 and 9, opens a bottom
 * dialog that steps through the brand's comma-separated models and sends test codes through the
 * shared chat service to the device given by the launch extras. The list click, the dialog buttons
 * and the result all read and write the same fields: index, maxIndex, currentBrandName and the
 * current model and format records. A confirmed choice ends the activity with result code 26 and a
 * bundle holding the brand name and both records.
 */
package com.sylarex.remotebox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.remotebox.services.IChatService;
import com.sylarex.remotebox.sortlistview.CharacterParser;
import com.sylarex.remotebox.sortlistview.ClearEditText;
import com.sylarex.remotebox.sortlistview.PinyinComparator;
import com.sylarex.remotebox.sortlistview.SideBar;
import com.sylarex.remotebox.sortlistview.SortAdapter;
import com.sylarex.remotebox.sortlistview.SortModel;
import com.sylarex.remotebox.util.FormatsTableData;
import com.sylarex.remotebox.util.GlobalVars;
import com.sylarex.remotebox.util.IRLibBrandData;
import com.sylarex.remotebox.util.IRLibDBManager;
import com.sylarex.remotebox.util.ModelTableData;
import com.sylarex.remotebox.util.RCTemplate;
import com.sylarex.remotebox.util.RcCodeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Must be started with an intent whose extras hold "rcType", "ADDR" and "PASS"; onCreate calls
 * getExtras() without a null check, so launching it with no extras at all fails.
 */
public class SelectIRLib extends Activity {

    private ListView sortListView;

    private SideBar sideBar;

    private TextView dialog;

    private SortAdapter adapter;

    private ClearEditText mClearEditText;

    private CharacterParser characterParser;
    /**
     * Full, unfiltered brand list built once in initViews. filterData reads from it and, when the
     * filter is empty, hands this same list to the adapter and sorts it in place.
     */
    private List<SortModel> SourceDateList;

    private PinyinComparator pinyinComparator;

    /**
     * Remote type from the launch intent. It picks the library table (rcLibCodeType), whether a
     * tap opens the test dialog, and which dialog layout is used.
     */
    private int rcType;

    private IChatService chatService;
    /**
     * Device address and password sent with every test code; both come from the launch extras and
     * are read only by the send paths.
     */
    private byte slave;
    private short passwd;

    private IRLibDBManager manager;

    /**
     * Library code type passed to every IRLibDBManager query. It is set from rcType in initViews
     * before any brand or model lookup: types 0 and 8 give 2, types 1 and 9 give 1, and any other
     * type gives 3.
     */
    private int rcLibCodeType;

    /**
     * Position of the model under test and the last valid position in the tapped brand's model
     * array. Both are reset on each brand tap and stay within 0 <= index <= maxIndex, because
     * previous and next clamp at the ends.
     */
    public int index;
    public int maxIndex;

    private TextView tvTitle;

    /**
     * Records for the model now under test and for its format. They are replaced on every brand
     * tap and on every previous or next step, and copied into the result bundle when a choice is
     * confirmed.
     */
    private ModelTableData currentModelTableData;
    private FormatsTableData currentFormatsTableData;
    private String currentBrandName;


    private String ACTION_NAME = "com.sylarex.remotebox.jiajiazhienng";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_irlib);
        currentModelTableData = new ModelTableData();
        currentFormatsTableData = new FormatsTableData();

        manager = new IRLibDBManager(SelectIRLib.this);

        // Read before initViews, which needs rcType to choose the library table and the click
        // behaviour; getInt gives 0 if the key is absent.
        rcType = getIntent().getExtras().getInt("rcType");

        initViews();

        // Only the send paths use these, and those run after onCreate returns, so reading them
        // after initViews is early enough.
        slave = getIntent().getExtras().getByte("ADDR");
        passwd = getIntent().getExtras().getShort("PASS");


        ((ImageView) findViewById(R.id.image_header_back)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );



        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_NAME);

        // From API 33 the export flag is passed, so the receiver gets only broadcasts sent by this
        // app; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, filter);
        }

        // Taken from a global after the views are built. Every send path checks it for null, so
        // test taps send nothing while no service is set.
        chatService = GlobalVars.glchatService;
    }

    /**
     * Builds the brand list and wires up the side bar, list clicks and search box. It must run
     * after manager is created and rcType is read, because it queries the library immediately.
     */
    private void initViews() {
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        sideBar.setOnTouchingLetterChangedListener(
                new SideBar.OnTouchingLetterChangedListener() {
                    @Override
                    public void onTouchingLetterChanged(String s) {
                        // The touched letter is mapped to the first list position of that section.
                        // A result of -1 means no shown brand falls under that letter, and the
                        // list stays where it is.
                        int position = adapter.getPositionForSection(s.charAt(0));
                        if (position != -1) {
                            sortListView.setSelection(position);
                        }
                    }
                }
        );
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Read from the adapter rather than SourceDateList, so the position refers
                        // to the filtered list currently shown.
                        currentBrandName = ((SortModel) adapter.getItem(position)).getName();

                        // Types 0, 1, 8 and 9 let the user test the brand's models one by one
                        // before choosing; every other type takes the first model without testing.
                        switch (rcType) {
                            case 0:
                            case 1:
                            case 8:
                            case 9:
                                // The raw comma-separated model list is passed on; the dialog
                                // splits it and sets index and maxIndex itself.
                                createCustomDialogIrCode(SelectIRLib.this, R.style.CustomDialogNewEx, ((SortModel) adapter.getItem(position)).getModeList());

                                break;

                            default:

                                String modeStrings = ((SortModel) adapter.getItem(position)).getModeList();
                                // Splits on commas; for example, "A1,B2,C3" gives three models,
                                // with index 0 and maxIndex 2. A value made only of commas splits
                                // to an empty array, and the tap then does nothing.
                                String[] arry = modeStrings.split(",");
                                if (arry.length > 0) {
                                    index = 0;
                                    maxIndex = arry.length - 1;
                                    String currentModel = arry[index];

                                    currentModelTableData = new ModelTableData();
                                    // The model name and library type give the model record, whose
                                    // m_format_id then selects the format record, so the two
                                    // lookups must run in this order.
                                    currentModelTableData = manager.getFormatId(currentModel, rcLibCodeType);

                                    int format_id = currentModelTableData.m_format_id;
                                    currentFormatsTableData = new FormatsTableData();
                                    currentFormatsTableData = manager.getFormatString(format_id, rcLibCodeType);

                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();

                                    bundle.putString("BRAND_NAME", currentBrandName);
                                    bundle.putSerializable("CURRENT_MODEL_DATA", currentModelTableData);
                                    bundle.putSerializable("CURRENT_FORMATS_DATA", currentFormatsTableData);

                                    intent.putExtras(bundle);
                                    // Result code 26 with the same three keys the dialog's OK
                                    // button puts in its bundle, so both paths give the caller one
                                    // shape of result.
                                    setResult(26, intent);

                                    finish();
                                }
                                break;
                        }


                    }
                });

        // Each branch loads every brand for its library type; the list is then sorted once and
        // handed to the adapter.
        switch (rcType) {
            case 0:
            case 8:
                rcLibCodeType = 2;
                SourceDateList = filledData(manager.getAllBrand(rcLibCodeType));
                break;
            case 1:
            case 9:
                rcLibCodeType = 1;
                SourceDateList = filledData(manager.getAllBrand(rcLibCodeType));
                break;

            default:
                rcLibCodeType = 3;
                SourceDateList = filledData(manager.getAllBrand(rcLibCodeType));
                break;
        }

        // Sorted before the adapter is made, so the list opens in the comparator's order and
        // letter sections sit together for the side bar.
        Collections.sort(SourceDateList, pinyinComparator);
        adapter = new SortAdapter(SelectIRLib.this, SourceDateList);
        sortListView.setAdapter(adapter);

        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

        mClearEditText.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Each change of text refilters from the full source list, so deleting
                        // characters widens the result again.
                        filterData(s.toString());
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                }
        );

    }

    /**
     * Sends a format string as a test code, together with the stored password and device address.
     * Nothing is sent while chatService is null.
     */
    public void sendTestIrCode(String formatString) {
        if (chatService != null) {
            chatService.sendTestIrCode(formatString, passwd, slave);
        }

    }

    /**
     * Builds and shows the test dialog for one brand and returns it. It returns null without
     * showing anything when the model list splits to an empty array. It loads the first model into
     * the shared fields, picks a layout by rcType, and wires buttons that move index and resend.
     * Both layouts must contain btn_cancle, btn_ok, btn_send_previous and btn_send_next, because
     * those views are looked up on either layout without a null check.
     */
    public Dialog createCustomDialogIrCode(Context context, int themeId, String modeStrings) {
        final Dialog customDialog;

        LinearLayout testCodeLayout;
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.custom_dialog_layout, null);

        customDialog = new Dialog(context, themeId);

        String[] arry = modeStrings.split(",");
        if (arry.length > 0) {
            Log.e("testCode", " length:" + arry.length);
            index = 0;
            // Each new dialog starts from the first model; for example, three models give index 0,
            // maxIndex 2 and the title "1/3".
            maxIndex = arry.length - 1;
            String currentModel = arry[index];

            currentModelTableData = new ModelTableData();
            currentModelTableData = manager.getFormatId(currentModel, rcLibCodeType);

            int format_id = currentModelTableData.m_format_id;
            currentFormatsTableData = new FormatsTableData();
            currentFormatsTableData = manager.getFormatString(format_id, rcLibCodeType);

            // Types 0 and 8 get a layout of key buttons. Each button builds IR bytes from the
            // current model and format records, so a tap always tests whichever model index points
            // to.
            if (rcType != 1 && rcType != 9) {
                testCodeLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.test_code, null);
                tvTitle = (TextView) testCodeLayout.findViewById(R.id.tv_test_title);
                tvTitle.setText(String.format(Locale.ENGLISH, "%d/%d", index + 1, maxIndex + 1));
                // test send ir

                testCodeLayout.findViewById(R.id.btn_avtv).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The template is rebuilt on every tap from the current records,
                                // so it follows any previous or next step taken since the dialog
                                // opened.
                                RCTemplate mRCTemplate = new RCTemplate();
                                mRCTemplate.model = currentFormatsTableData.format_string;
                                mRCTemplate.rules = currentFormatsTableData.crv3;
                                mRCTemplate.file = currentModelTableData.m_keyfile;
                                mRCTemplate.squency = currentModelTableData.m_key_sequence;
                                // The third argument is the only value that differs between these
                                // buttons; the fourth is 8 for all of them. A null byte array
                                // sends nothing.
                                byte[] irByte = RcCodeUtils.getIRLibRealCode(SelectIRLib.this, mRCTemplate, 31, 8);
                                if (irByte != null && chatService != null) {
                                    chatService.sendTestIrCode(irByte, passwd, slave);
                                }
                            }
                        }
                );

                testCodeLayout.findViewById(R.id.btn_sw).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                RCTemplate mRCTemplate = new RCTemplate();
                                mRCTemplate.model = currentFormatsTableData.format_string;
                                mRCTemplate.rules = currentFormatsTableData.crv3;
                                mRCTemplate.file = currentModelTableData.m_keyfile;
                                mRCTemplate.squency = currentModelTableData.m_key_sequence;
                                byte[] irByte = RcCodeUtils.getIRLibRealCode(SelectIRLib.this, mRCTemplate, 0, 8);
                                if (irByte != null && chatService != null) {
                                    chatService.sendTestIrCode(irByte, passwd, slave);
                                }
                            }
                        }
                );

                testCodeLayout.findViewById(R.id.btn_mute).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                RCTemplate mRCTemplate = new RCTemplate();
                                mRCTemplate.model = currentFormatsTableData.format_string;
                                mRCTemplate.rules = currentFormatsTableData.crv3;
                                mRCTemplate.file = currentModelTableData.m_keyfile;
                                mRCTemplate.squency = currentModelTableData.m_key_sequence;
                                byte[] irByte = RcCodeUtils.getIRLibRealCode(SelectIRLib.this, mRCTemplate, 37, 8);
                                if (irByte != null && chatService != null) {
                                    chatService.sendTestIrCode(irByte, passwd, slave);
                                }
                            }
                        }
                );

                testCodeLayout.findViewById(R.id.btn_up).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                RCTemplate mRCTemplate = new RCTemplate();
                                mRCTemplate.model = currentFormatsTableData.format_string;
                                mRCTemplate.rules = currentFormatsTableData.crv3;
                                mRCTemplate.file = currentModelTableData.m_keyfile;
                                mRCTemplate.squency = currentModelTableData.m_key_sequence;
                                byte[] irByte = RcCodeUtils.getIRLibRealCode(SelectIRLib.this, mRCTemplate, 25, 8);
                                if (irByte != null && chatService != null) {
                                    chatService.sendTestIrCode(irByte, passwd, slave);
                                }
                            }
                        }
                );

                testCodeLayout.findViewById(R.id.btn_down).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                RCTemplate mRCTemplate = new RCTemplate();
                                mRCTemplate.model = currentFormatsTableData.format_string;
                                mRCTemplate.rules = currentFormatsTableData.crv3;
                                mRCTemplate.file = currentModelTableData.m_keyfile;
                                mRCTemplate.squency = currentModelTableData.m_key_sequence;
                                byte[] irByte = RcCodeUtils.getIRLibRealCode(SelectIRLib.this, mRCTemplate, 26, 8);
                                if (irByte != null && chatService != null) {
                                    chatService.sendTestIrCode(irByte, passwd, slave);
                                }
                            }
                        }
                );

                testCodeLayout.findViewById(R.id.btn_left).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                RCTemplate mRCTemplate = new RCTemplate();
                                mRCTemplate.model = currentFormatsTableData.format_string;
                                mRCTemplate.rules = currentFormatsTableData.crv3;
                                mRCTemplate.file = currentModelTableData.m_keyfile;
                                mRCTemplate.squency = currentModelTableData.m_key_sequence;
                                byte[] irByte = RcCodeUtils.getIRLibRealCode(SelectIRLib.this, mRCTemplate, 27, 8);
                                if (irByte != null && chatService != null) {
                                    chatService.sendTestIrCode(irByte, passwd, slave);
                                }
                            }
                        }
                );

                testCodeLayout.findViewById(R.id.btn_right).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                RCTemplate mRCTemplate = new RCTemplate();
                                mRCTemplate.model = currentFormatsTableData.format_string;
                                mRCTemplate.rules = currentFormatsTableData.crv3;
                                mRCTemplate.file = currentModelTableData.m_keyfile;
                                mRCTemplate.squency = currentModelTableData.m_key_sequence;
                                byte[] irByte = RcCodeUtils.getIRLibRealCode(SelectIRLib.this, mRCTemplate, 28, 8);
                                if (irByte != null && chatService != null) {
                                    chatService.sendTestIrCode(irByte, passwd, slave);
                                }
                            }
                        }
                );

                testCodeLayout.findViewById(R.id.btn_tv_ok).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                RCTemplate mRCTemplate = new RCTemplate();
                                mRCTemplate.model = currentFormatsTableData.format_string;
                                mRCTemplate.rules = currentFormatsTableData.crv3;
                                mRCTemplate.file = currentModelTableData.m_keyfile;
                                mRCTemplate.squency = currentModelTableData.m_key_sequence;
                                byte[] irByte = RcCodeUtils.getIRLibRealCode(SelectIRLib.this, mRCTemplate, 32, 8);
                                if (irByte != null && chatService != null) {
                                    chatService.sendTestIrCode(irByte, passwd, slave);
                                }
                            }
                        }
                );

            } else {
                // Types 1 and 9 get a layout that sends the format string itself rather than bytes
                // built from a template.
                testCodeLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_dialog_select_irlib_layout, null);
                tvTitle = (TextView) testCodeLayout.findViewById(R.id.tv_test_title);
                tvTitle.setText(String.format(Locale.ENGLISH, "%d/%d", index + 1, maxIndex + 1));

                testCodeLayout.findViewById(R.id.btn_send_again).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Resends the current model's format string without moving index,
                                // so the redrawn title shows the same position.
                                String nextFormatString = currentFormatsTableData.format_string;
                                tvTitle.setText(String.format(Locale.ENGLISH, "%d/%d", index + 1, maxIndex + 1));
                                sendTestIrCode(nextFormatString);
                            }
                        }
                );
            }


        } else {
            return null;
        }

        // Closes only the dialog; the activity stays open and no result is set.
        testCodeLayout.findViewById(R.id.btn_cancle).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customDialog.dismiss();
                    }
                }
        );

        testCodeLayout.findViewById(R.id.btn_ok).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirms the model under test. The dialog closes, and the activity
                        // finishes with result code 26, carrying the brand name and the records
                        // that the last step loaded.
                        customDialog.dismiss();

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();

                        bundle.putString("BRAND_NAME", currentBrandName);
                        bundle.putSerializable("CURRENT_MODEL_DATA", currentModelTableData);
                        bundle.putSerializable("CURRENT_FORMATS_DATA", currentFormatsTableData);

                        intent.putExtras(bundle);
                        setResult(26, intent);

                        finish();
                    }
                }
        );

        testCodeLayout.findViewById(R.id.btn_send_previous).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Steps back one model and stays at 0 when already on the first one. At
                        // index 0, a tap reloads and resends the first model.
                        if (index > 0) {
                            index--;
                        }
                        Log.e("testCode", " length:" + arry.length);
                        // arry belongs to this dialog's brand and is captured by the listener,
                        // while index and maxIndex are shared fields that a later brand tap
                        // resets.
                        String previousModel = arry[index];

                        currentModelTableData = new ModelTableData();
                        currentModelTableData = manager.getFormatId(previousModel, rcLibCodeType);

                        int format_id = currentModelTableData.m_format_id;
                        currentFormatsTableData = new FormatsTableData();
                        // Same two-step lookup as on opening: the model record first, then the
                        // format record chosen by its m_format_id.
                        currentFormatsTableData = manager.getFormatString(format_id, rcLibCodeType);

                        String previousFormatString = currentFormatsTableData.format_string;

                        tvTitle.setText(String.format(Locale.ENGLISH, "%d/%d", index + 1, maxIndex + 1));
                        // 发送

                        sendTestIrCode(previousFormatString);
                    }
                }
        );

        testCodeLayout.findViewById(R.id.btn_send_next).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Steps forward and stops at maxIndex. For example, with maxIndex 2, taps
                        // from index 1 give 2 and then 2 again; the title reads "3/3" both times,
                        // and the last model is resent.
                        if (index < maxIndex) {
                            index++;
                        }

                        String nextModel = arry[index];

                        currentModelTableData = new ModelTableData();
                        currentModelTableData = manager.getFormatId(nextModel, rcLibCodeType);

                        int format_id = currentModelTableData.m_format_id;
                        currentFormatsTableData = new FormatsTableData();
                        currentFormatsTableData = manager.getFormatString(format_id, rcLibCodeType);

                        String nextFormatString = currentFormatsTableData.format_string;

                        tvTitle.setText(String.format(Locale.ENGLISH, "%d/%d", index + 1, maxIndex + 1));
                        // nextFormatString，发送

                        sendTestIrCode(nextFormatString);
                    }
                }
        );


        // The chosen layout is nested inside the generic dialog layout, which becomes the dialog's
        // content below.
        layout.addView(testCodeLayout);

        // Bottom gravity and a y of -1000 are written into the window attributes and applied
        // through onWindowAttributesChanged before the content is set.
        WindowManager.LayoutParams wl = customDialog.getWindow().getAttributes();
        wl.x = 0;
        wl.y = -1000;

        wl.gravity = Gravity.BOTTOM;
        // A minimum width larger than any screen makes the content ask for the full width the
        // dialog window allows.
        layout.setMinimumWidth(10000);
        customDialog.onWindowAttributesChanged(wl);
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setCancelable(true);
        customDialog.setContentView(layout);
        // show is skipped when the context is not an Activity or is finishing, yet the dialog is
        // still returned; the list click ignores the return value.
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                customDialog.show();
            }
        }

        return customDialog;
    }

    @SuppressLint("DefaultLocale")
    private List<SortModel> filledData(List<IRLibBrandData> brandData) {
        List<SortModel> mSortList = new ArrayList<>();

        for (int i = 0; i < brandData.size(); i++) {
            SortModel sortModel = new SortModel();

            String name = brandData.get(i).brandName;

            String EBrandName = brandData.get(i).brandEName;
            String modelList = brandData.get(i).modeList;

            // The language is read again for each row: "zh" shows brandName, and any other
            // language shows brandEName.
            String currentLanguage = Locale.getDefault().getLanguage().toString();
            if (currentLanguage.toLowerCase().equals("zh")) {
                sortModel.setName(name);
            } else {
                sortModel.setName(EBrandName);
            }

            sortModel.setModeList(modelList);




            // The pinyin comes from brandName even when brandEName is shown, so sorting and the
            // side bar follow the local name. substring(0, 1) needs getSelling to return a
            // non-empty string.
            String pinyin = characterParser.getSelling(name);
            String sortString = pinyin.substring(0, 1).toUpperCase();


            // A first character outside A to Z, such as a digit, files the brand under "#".
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * Handles only intents whose action equals ACTION_NAME and reads the BROADCAST_ACK byte from
     * their extras.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_NAME)) {

                Bundle bundle = intent.getExtras();
                byte ack = bundle.getByte("BROADCAST_ACK");
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; leaving the receiver registered would leak it
        // together with this activity.
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        // Starts as a new list, but an empty filter replaces it with SourceDateList itself. The
        // sort below then reorders the source list, and the adapter receives that same list
        // object.
        List<SortModel> filterDateList = new ArrayList<>();
        // The filter is upper-cased before both checks. A brand then matches if its upper-cased
        // shown name contains that text, or if the pinyin of the name starts with it.
        String upperFilterStr = filterStr.toUpperCase();

        if (TextUtils.isEmpty(upperFilterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                // A match is either a case-insensitive substring of the shown name or a pinyin
                // prefix. For example, typing "so" becomes "SO" and matches any name that contains
                // "so" in any case.
                if (name.toUpperCase().indexOf(upperFilterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(upperFilterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序

        Collections.sort(filterDateList, pinyinComparator);
        // The adapter shows the filtered, sorted list; SourceDateList is reordered only when the
        // filter was empty.
        adapter.updateListView(filterDateList);
    }

}
