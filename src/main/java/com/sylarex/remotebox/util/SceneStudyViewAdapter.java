/*
 * Binds a list of SceneStudyEntity objects to scene_study_item rows, one row per entry, showing
 * the action name, delay, device name and a code-type label. Each newly inflated row gets a
 * ViewHolder stored as its tag, so recycled rows skip the findViewById lookups. The code type is
 * compared with the constants in SceneSettingActivity to pick the label. MyHandler moves focus to
 * the EditText passed in a message and puts the cursor after its text.
 */
package com.sylarex.remotebox.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarex.remotebox.R;
import com.sylarex.remotebox.SceneSettingActivity;

import java.util.List;
import java.util.Locale;

public class SceneStudyViewAdapter extends BaseAdapter {

    private List<SceneStudyEntity> coll;
    private Context ctx;
    private LayoutInflater mInflater;

    /**
     * Leaves the list, context and inflater unset, so getCount and getView work only after the
     * two-argument constructor.
     */
    public SceneStudyViewAdapter() {
    }

    /**
     * The list is kept by reference, so changes to it show after notifyDataSetChanged.
     */
    public SceneStudyViewAdapter(Context context, List<SceneStudyEntity> coll) {
        this.ctx = context;
        this.coll = coll;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return coll.size();
    }

    @Override
    public Object getItem(int arg0) {
        return coll.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * 得到Item的类型，是对象类型或时间类型
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SceneStudyEntity entity = coll.get(position);
        ViewHolder holder;
        // A null view means there is nothing to recycle, so the row is inflated and its four
        // TextViews cached; otherwise the holder from the tag is reused.
        if (view == null) {
            view = mInflater.inflate(R.layout.scene_study_item, null);
            holder = new ViewHolder();
            holder.tvActionName = (TextView) view.findViewById(R.id.textview_action_name);
            holder.tvActionDelay = (TextView) view.findViewById(R.id.textview_action_delay);
            holder.tvActionDeviceAddress = (TextView) view.findViewById(R.id.textview_action_addr);
            holder.tvActionCode = (TextView) view.findViewById(R.id.textview_action_code);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tvActionName.setText(ctx.getText(R.string.text_action_name_header)
                + entity.getActionName());

        holder.tvActionDelay.setText(ctx.getText(R.string.text_action_delay_header)
                + String.format(Locale.ENGLISH, "", entity.getDelay())
                + ctx.getString(R.string.text_second));

        holder.tvActionDeviceAddress.setText(ctx.getText(R.string.text_action_device)
                + entity.getDeviceName());

        // If the code type matches none of the four constants, the code text keeps whatever the
        // recycled row showed before.
        if (entity.getCodeType() == SceneSettingActivity.CODE_TYPE_IR) {
            holder.tvActionCode.setText(ctx.getString(R.string.text_action_code)
                    + ctx.getString(R.string.text_code_ir));
        } else if (entity.getCodeType() == SceneSettingActivity.CODE_TYPE_RF) {
            holder.tvActionCode.setText(ctx.getString(R.string.text_action_code)
                    + ctx.getString(R.string.text_code_rf));
        } else if (entity.getCodeType() == SceneSettingActivity.CODE_TYPE_CHOOSE) {
            holder.tvActionCode.setText(ctx.getString(R.string.text_action_code)
                    + ctx.getString(R.string.text_action_invoke));
        } else if (entity.getCodeType() == SceneSettingActivity.CODE_TYPE_SWITCH) {
            holder.tvActionCode.setText(ctx.getString(R.string.text_action_code)
                    + ctx.getString(R.string.text_code_sw));
        }
        return view;
    }

    public class ViewHolder {
        public TextView tvActionName;
        public TextView tvActionDeviceAddress;
        public TextView tvActionDelay;
        public TextView tvActionCode;
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be an EditText, or the cast below throws ClassCastException.
            View editText = (View) msg.obj;
            editText.requestFocus();
            // 光标定位到文本末尾
            ((EditText) editText).setSelection(((EditText) editText).getText().length());
        }
    }
}
