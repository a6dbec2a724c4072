/*
 * Builds the timer screen. Four output names come from the current item's stored texts, or from
 * string resources when a text is null or empty. These names fill the spinner, and the time
 * pickers and buttons get listeners that receive this fragment. The current item's stored Timer2
 * records whose titles match four fixed names are then listed as rows in timerContainer. timerRoot
 * stays hidden unless at least one row is added. Each row's remove image is bound to a
 * RemoveTimeClickListener.
 */
package app.settings2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.data.RealmManager;
import app.data.Timer2;
import app.update.ButtonMode;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import ui.listeners.HomeMenuClickListener;
import utils.AppUtils;
import actions.ActionListener;

public class TimerFragment extends Fragment {

    public MaterialSpinner outputSpinner;
    /**
     * pendingStart and pendingEnd start empty rather than null. This file never writes them.
     */
    public String pendingStart = "";
    public String pendingEnd = "";
    public AppCompatTextView startTimeTextView;
    public TimePicker startTimePicker;
    public TimePicker endTimePicker;
    public AppCompatCheckBox repeatCheck;
    public AppCompatButton setTimerButton;
    public AppCompatButton cancelButton;
    public Toolbar toolbar;
    /**
     * Four fixed slots, in the order on/off 1, on/off 2, moment 1, moment 2. This is both the
     * spinner's item order and the label source for rows 1 to 4.
     */
    public final String[] lampString = new String[4];
    public LinearLayout timerRoot;
    public LinearLayout timerContainer;
    public LinearLayout layoutStartTime, layoutEndTime;
    /**
     * INITIAL_VALUE is 0, so INITIAL_VALUE + n indexes slot n.
     */
    public static final int INITIAL_VALUE = 0;

    public TimerFragment() {

    }


    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_add_time, container, false);
        // Each text is looked up by ButtonMode for the item G.openHomeId selects.
        String lampOneDesc = RealmManager.getInstance(G.appContext).getItemTextByType(G.openHomeId, ButtonMode.ON_OFF_1);
        String lampTwoDesc = RealmManager.getInstance(G.appContext).getItemTextByType(G.openHomeId, ButtonMode.ON_OFF_2);
        String door1Desc = RealmManager.getInstance(G.appContext).getItemTextByType(G.openHomeId, ButtonMode.MOMENT_1);
        String door2Desc = RealmManager.getInstance(G.appContext).getItemTextByType(G.openHomeId, ButtonMode.MOMENT_2);


        // A name is used only if it is non-null and non-empty. Otherwise the matching resource
        // string fills the slot, so every slot ends up non-null.
        if (lampOneDesc != null && lampOneDesc.length() > 0) {
            lampString[INITIAL_VALUE] = lampOneDesc;
        } else {
            lampString[INITIAL_VALUE] = getResources().getString(R.string.lamp_1);
        }
        if (lampTwoDesc != null && lampTwoDesc.length() > 0) {
            lampString[INITIAL_VALUE + 1] = lampTwoDesc;
        } else {
            lampString[INITIAL_VALUE + 1] = getResources().getString(R.string.lamp_2);
        }
        if (door1Desc != null && door1Desc.length() > 0) {
            lampString[INITIAL_VALUE + 2] = door1Desc;
        } else {
            lampString[INITIAL_VALUE + 2] = getResources().getString(R.string.door_moment_1);
        }
        if (door2Desc != null && door2Desc.length() > 0) {
            lampString[INITIAL_VALUE + 3] = door2Desc;
        } else {
            lampString[INITIAL_VALUE + 3] = getResources().getString(R.string.door_moment_2);
        }

        outputSpinner = view.findViewById(R.id.spOutPuts);
        startTimeTextView = view.findViewById(R.id.txtStartTime);
        AppCompatTextView stopTimeTextView = view.findViewById(R.id.txtEndTime);
        startTimePicker = view.findViewById(R.id.tmStartTime);
        endTimePicker = view.findViewById(R.id.tmEndTime);
        repeatCheck = view.findViewById(R.id.chkRepeat);
        timerRoot = view.findViewById(R.id.layoutTimerRoot);
        timerContainer = view.findViewById(R.id.layoutTimerContainer);
        layoutStartTime = view.findViewById(R.id.layoutStartTime);
        layoutEndTime = view.findViewById(R.id.layoutEndTime);
        setTimerButton = view.findViewById(R.id.btnSetTimer);
        cancelButton = view.findViewById(R.id.btnCancelSet);
        // Both pickers show a 24-hour clock.
        startTimePicker.setIs24HourView(true);
        endTimePicker.setIs24HourView(true);


        outputSpinner.setItems(lampString);
        // The spinner listener gets code 8. The pickers share TimeChangeListener, with code 0 for
        // the start picker and 1 for the end picker.
        outputSpinner.setOnItemSelectedListener(new ActionListener(8, this));
        startTimePicker.setOnTimeChangedListener(new TimeChangeListener(this, 0));
        endTimePicker.setOnTimeChangedListener(new TimeChangeListener(this, 1));

        // The section starts hidden and is shown only by the row blocks below.
        timerRoot.setVisibility(View.GONE);

        boolean hasTimerLamp1, hasTimerLamp2, hasTimerAlarm1, hasTimerAlarm2;
        hasTimerLamp1 = hasTimerLamp2 = hasTimerAlarm1 = hasTimerAlarm2 = false;
        Timer2 onOff1Timer, onOff2Timer, moment1Timer, moment2Timer;
        onOff1Timer = onOff2Timer = moment1Timer = moment2Timer = null;

        // The returned instance is discarded, so only the call's side effects matter. It runs
        // before RealmManager.getRealm() is used.
        RealmManager.getInstance(G.appContext);
        RealmResults<Timer2> timer2List;
        // Only a positive G.openHomeId is queried; timers are matched on the id of their parent
        // item. With none, no row is listed.
        if (G.openHomeId <= 0) {
            timer2List = null;
        } else {
            RealmQuery<Timer2> query = RealmManager.getRealm().where(Timer2.class);
            query.equalTo("parentItem.itemId", G.openHomeId);
            timer2List = query.findAll();
        }

        // Titles must match exactly. If several timers share a title, the last one in the results
        // fills that slot, so only one row per title is shown.
        if (timer2List != null) for (Timer2 timer : timer2List) {
            if (timer.getTitle().equals("BUTTON_ON_OFF_1_V2")) {
                onOff1Timer = timer;
                hasTimerLamp1 = true;
            }
            if (timer.getTitle().equals("BUTTON_ON_OFF_2_V2")) {
                onOff2Timer = timer;
                hasTimerLamp2 = true;
            }
            if (timer.getTitle().equals("MOMENT_OUT_1_V2")) {
                moment1Timer = timer;
                hasTimerAlarm1 = true;
            }
            if (timer.getTitle().equals("MOMENT_OUT_2_V2")) {
                moment2Timer = timer;
                hasTimerAlarm2 = true;
            }
        }

        // Rows are always added in slot order 1 to 4, whatever order the query returned. These
        // codes are the same 1 to 4 that TimerRemoveListener maps back to these four titles.
        if (hasTimerLamp1) {
            addTimerRow(timerContainer, 1, lampString[INITIAL_VALUE], onOff1Timer);
            timerRoot.setVisibility(View.VISIBLE);
        }
        if (hasTimerLamp2) {
            addTimerRow(timerContainer, 2, lampString[INITIAL_VALUE + 1], onOff2Timer);
            timerRoot.setVisibility(View.VISIBLE);
        }
        if (hasTimerAlarm1) {
            addTimerRow(timerContainer, 3, lampString[INITIAL_VALUE + 2], moment1Timer);
            timerRoot.setVisibility(View.VISIBLE);
        }
        if (hasTimerAlarm2) {
            addTimerRow(timerContainer, 4, lampString[INITIAL_VALUE + 3], moment2Timer);
            timerRoot.setVisibility(View.VISIBLE);
        }

        // Cancel uses HomeMenuClickListener code 4. TimerSaveListener gets code 1 for the set
        // button and 0 for toolbar navigation.
        cancelButton.setOnClickListener(new HomeMenuClickListener(4));
        setTimerButton.setOnClickListener(new TimerSaveListener(this, 1));

        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.timer));

        if (AppUtils.getAppLang() == 1)
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_forward_24);
        else
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);

        toolbar.setNavigationOnClickListener(new TimerSaveListener(this, 0));

        RealmManager realmManager = new RealmManager(getActivity().getAssets());
        realmManager.applyTypeface(toolbar);

        return view;
    }

    /**
     * Adds one summary row for a stored timer. The position code (1 to 4) decides which time
     * fields appear. Rows are appended, so callers control their order.
     */
    public final void addTimerRow(LinearLayout containerView, int position, String nameField, Timer2 timer) {

        // Inflating with a null parent means LayoutInflater does not apply parent layout params to
        // the row root. addView then uses the container's defaults.
        View rowView = getLayoutInflater().inflate(R.layout.child_enable_timer, null);

        AppCompatTextView nameTextView = rowView.findViewById(R.id.txtNameTimer);
        AppCompatImageView removeImageView = rowView.findViewById(R.id.btnRemoveTimer);
        LinearLayout layoutConnectTime = rowView.findViewById(R.id.layoutConnectTime);
        LinearLayout layoutDisconnectTime = rowView.findViewById(R.id.layoutDisconnectTime);
        AppCompatTextView fromTitleView = rowView.findViewById(R.id.titleConnectTime);
        AppCompatTextView toTitleView = rowView.findViewById(R.id.titleDisconnectTime);
        AppCompatTextView fromDesTitleView = rowView.findViewById(R.id.descConnectTime);
        AppCompatTextView toDesTitleView = rowView.findViewById(R.id.descDisconnectTime);
        AppCompatTextView repeatTitleView = rowView.findViewById(R.id.titleHasRepeat);
        AppCompatTextView repeatDesTitleView = rowView.findViewById(R.id.descHasRepeat);

        // The tag is the container's child count before this row is added, which is the row's
        // index at that moment. Tags are not renumbered when other rows are later removed.
        removeImageView.setTag(containerView.getChildCount());
        // The name view carries the position code and is passed to the remove listener along with
        // the row.
        nameTextView.setTag(position);
        nameTextView.setText(nameField);

        // Only the exact value "1" shows "repeat yes" in green. Any other value shows "repeat no"
        // in red.
        if (timer.getUrl().equals("1")) {
            repeatDesTitleView.setText(G.currentActivity.getResources().getString(R.string.repeat_yes));
            repeatDesTitleView.setTextColor(G.currentActivity.getResources().getColor(R.color.colorGreenMaterialDark));

        } else {
            repeatDesTitleView.setText(G.currentActivity.getResources().getString(R.string.repeat_no));
            repeatDesTitleView.setTextColor(G.currentActivity.getResources().getColor(R.color.desRed));

        }

        // getNote always fills the start-time description, for every position.
        fromDesTitleView.setText(timer.getNote());

        // Positions 1 and 2 show both times, with the end time taken from getExtra. Positions 3
        // and 4 hide the end time and retitle the start time with hint_time. Any other value
        // leaves the layout's defaults.
        switch (position) {

            case 1:
                layoutDisconnectTime.setVisibility(View.VISIBLE);
                layoutConnectTime.setVisibility(View.VISIBLE);
                toDesTitleView.setText(timer.getExtra());
                break;
            case 2:
                layoutDisconnectTime.setVisibility(View.VISIBLE);
                layoutConnectTime.setVisibility(View.VISIBLE);
                toDesTitleView.setText(timer.getExtra());
                break;
            case 3:
            case 4:
                layoutDisconnectTime.setVisibility(View.GONE);
                layoutConnectTime.setVisibility(View.VISIBLE);
                fromTitleView.setText(G.currentActivity.getResources().getString(R.string.hint_time));
                break;
        }

        // The remove listener receives the container and this row view, so it can detach exactly
        // this row.
        removeImageView.setOnClickListener(new RemoveTimeClickListener(this, containerView, rowView, nameTextView));
        containerView.addView(rowView);
    }
}
