/*
 * Shows the user's payment records in a list, with three filter buttons (all, success, fail) above
 * it. Construction selects the success filter and calls showRecords, which starts one network
 * request through loadRecords. RecordCallback then builds an adapter for each filter from the
 * response and shows the one matching the selected button. Later clicks reuse those adapters
 * without another request. The canRequest flag stops a second request from starting while one is
 * pending.
 */
package com.veldezo.shoumeng.sdk.game.activity.account;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.veldezo.shoumeng.sdk.adapter.PayRecordsAdapter;
import com.veldezo.shoumeng.sdk.util.DisplayUtil;
import com.veldezo.shoumeng.sdk.resource.DrawableLoader;
import com.veldezo.shoumeng.sdk.game.DebugLog;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.model.OrderRecordResult;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.response.parser.RawStringParser;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResponseCallback;
import com.veldezo.shoumeng.sdk.ui.widget.OptionButton;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionRecordView extends RelativeLayout implements View.OnClickListener {

    private ListView recordList;
    private UserInfo userInfo;
    /**
     * All three adapters are built together in the callback, so a non-null allAdapter means
     * records have been loaded.
     */
    private PayRecordsAdapter allAdapter;
    private PayRecordsAdapter successAdapter;
    private PayRecordsAdapter failAdapter;
    private Button allButton;
    private Button successButton;
    private Button failButton;
    private Button currentButton;
    private final int allCode = 1;
    private final int successCode = 2;
    /**
     * Filter codes passed to showRecords: success 1, all 2, fail 3. Once records are loaded, any
     * other value matches no case and shows nothing new.
     */
    private final int successType = 1;
    private final int allType = 2;
    private final int failType = 3;
    private static final String CMD = "payment_record";
    /**
     * False from just before a request executes until its callback runs, so showRecords never
     * starts overlapping requests.
     */
    private boolean canRequest = true;

    public TransactionRecordView(Context context) {
        super(context);
        init(context);
    }

    public TransactionRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TransactionRecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Sets userInfo before init because init immediately requests records with it.
     */
    public TransactionRecordView(Context context, UserInfo userInfo) {
        super(context);
        this.userInfo = userInfo;
        init(context);
    }

    public TransactionRecordView(Context context, String account) {
        super(context);
        init(context);

    }

    private void init(Context context) {
        // The other constructors request the logged-in user's records.
        if (userInfo == null) userInfo = GameSDK.requireInstance().getUserInfo();
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);

        int margin = DisplayUtil.getDip(context,5);
        LinearLayout optionsLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams optionsLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 60));
        optionsLayout.setLayoutParams(optionsLayoutParams);
        optionsLayout.setOrientation(LinearLayout.HORIZONTAL);
        optionsLayout.setGravity(Gravity.CENTER);
        // IDs 1 and 2 let the list be placed BELOW the options row.
        optionsLayout.setId(1);
        optionsLayout.setBackgroundColor(0xfff2fafa);

        addView(optionsLayout);

        // One params object is shared by all three buttons, making each 80×40dp with a 20dp (4 ×
        // 5dp) left margin.
        LinearLayout.LayoutParams optionsButtonParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(context, 80), DisplayUtil.getDip(context, 40));
        optionsButtonParams.setMargins(margin * 4, 0, 0, 0);


        allButton = new OptionButton(context);
        allButton.setLayoutParams(optionsButtonParams);
        allButton.setText("全部");
        allButton.setTextColor(0xff000000); // 黑
        allButton.setOnClickListener(this);

        optionsLayout.addView(allButton);


        successButton = new OptionButton(context);
        successButton.setLayoutParams(optionsButtonParams);
        successButton.setText("成功");
        successButton.setTextColor(0xff000000); // 黑
        successButton.setOnClickListener(this);
        // Success is the default filter, matching the showRecords(successType) call at the end of
        // init and the fallback branch in onSuccess.
        successButton.setSelected(true);

        currentButton = successButton;

        optionsLayout.addView(successButton);

        failButton = new OptionButton(context);
        failButton.setLayoutParams(optionsButtonParams);
        failButton.setText("失败");
        failButton.setTextColor(0xff000000); // 黑
        failButton.setOnClickListener(this);
        optionsLayout.addView(failButton);

        recordList = new ListView(context);
        RelativeLayout.LayoutParams recordListViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        recordListViewParams.setMargins(margin * 2, margin * 2, margin * 2, margin * 2);
        recordListViewParams.addRule(RelativeLayout.BELOW, optionsLayout.getId());
        recordList.setLayoutParams(recordListViewParams);
        recordList.setId(2);
        recordList.setBackgroundDrawable(DrawableLoader.getNinePatchDrawable("edit_text.9.png"));
        recordList.setCacheColorHint(Color.TRANSPARENT);
        addView(recordList);

        showRecords(successType);
    }

    public void showRecords(int type) {
        // When the list already has rows, it first gets an empty adapter. Without this, a filter
        // with no data would leave the previous filter's rows on screen, because showAdapter does
        // not touch the list in that case.
        if (recordList.getChildCount() > 0){
            DebugLog.d(recordList.getChildCount()+ " = listview count");
            recordList.setAdapter(new PayRecordsAdapter(getContext(), null));
        }
        // Example: clicking fail after a load shows failAdapter. Before any load, or after a
        // failed one, it requests records instead. While a request is in flight it does nothing.
        if (allAdapter != null) {
            switch (type) {
                case successType:
                    showAdapter(successAdapter);
                    break;
                case allType:
                    showAdapter(allAdapter);
                    break;
                case failType:
                    showAdapter(failAdapter);
                    break;
                default:
                    break;
            }
        } else if (canRequest) {
            // 记录还未加载，且没有正在进行的请求
            loadRecords();
        }
    }

    public void loadRecords() {
        Context context = getContext();
        String requestURL = String.format("https://www.gameportal.example/api/v1/%s", CMD);
        // The task receives the URL and the JSON string, shows a LoadingDialog, and hands its
        // parsed OrderRecordResult to RecordCallback.
        RequestTask<OrderRecordResult> request = new RequestTask<OrderRecordResult>(context,
                new LoadingDialog(context), new RawStringParser(), new RecordCallback());

        try {
            JSONObject requestData = new JSONObject();
            // userInfo must be non-null here; the account and session ID decide whose records come
            // back.
            requestData.put("login_account", userInfo.getLoginAccount());
            requestData.put("session_id", userInfo.getSessionId());
            // Cleared only after both put calls succeed, so a JSONException leaves canRequest true
            // and a later click can retry.
            canRequest = false;
            request.execute(requestURL, requestData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showAdapter(PayRecordsAdapter adapterData) {
        // An empty filter leaves the list as it is and shows a toast saying that option has no
        // data.
        if (adapterData.getCount() > 0) {
            recordList.setAdapter(adapterData);
        } else {
            GameSDK.requireInstance().makeToast("没有该选项的数据");
        }
    }

    @Override
    public void onClick(View view) {
        // The previous button is unselected first, so only the clicked filter stays selected.
        if (currentButton != null)
            currentButton.setSelected(false);
        if (view == allButton) {
            currentButton = allButton;
            currentButton.setSelected(true);
            showRecords(allType);
        } else if (view == successButton) {
            currentButton = successButton;
            currentButton.setSelected(true);
            showRecords(successType);
        } else if (view == failButton) {
            currentButton = failButton;
            currentButton.setSelected(true);
            showRecords(failType);
        }

    }

    private class RecordCallback implements ResponseCallback<OrderRecordResult> {
        @Override
        public void onSuccess(OrderRecordResult object) {
            // Reset on every outcome so a later click can request again.
            canRequest = true;

            // A result of 1 means success; any other code goes to onFailure with that code and a
            // fixed network message.
            if (1 == object.getResult()) {
                allAdapter = new PayRecordsAdapter(getContext(), object.getRecords());
                successAdapter = new PayRecordsAdapter(getContext(), object.getSuccessRecords());
                failAdapter = new PayRecordsAdapter(getContext(), object.getFailRecords());
                // Shows the adapter for whichever button is selected when the response arrives,
                // which may not be the one that started the request; success is the fallback.
                if (currentButton == allButton) {
                    showAdapter(allAdapter);
                } else if (currentButton == failButton) {
                    showAdapter(failAdapter);
                }else {
                    showAdapter(successAdapter);
                }
            } else {
                onFailure(object.getResult(), "请求列表失败,网络不给力.");
            }

        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            // The message is shown as a toast. The adapters stay null, so the next filter click
            // retries the load.
            canRequest = true;
            GameSDK.requireInstance().makeToast(errorMessage);
        }
    }
}
