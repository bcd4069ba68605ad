/*
 * Owns the variables of an active view and the JEval Evaluator that expressions are computed
 * against, mirroring each variable's current value into the evaluator under its name. On
 * construction it adds system variables for screen size, date, time and battery. startApplying
 * binds each variable so that dependent expressions are wired to their sources, then registers a
 * broadcast receiver for time, date, time zone, locale and battery changes. Each broadcast
 * restarts a one-second handler loop that refreshes hour, minute and second. stopApplying unbinds
 * the variables and removes both the receiver and the loop, and value changes reach dependents
 * through Variable.setValue notifications.
 */
package com.meizu.flyme.activeview.databinding;

import static com.meizu.flyme.activeview.databinding.Constants.*;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.BatteryManager;
import android.os.Handler;
import android.view.Display;
import android.view.WindowManager;

import com.meizu.flyme.activeview.databinding.interfaces.IActiveViewApplying;
import com.meizu.flyme.activeview.databinding.interfaces.OnVariableChangedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import net.sourceforge.jeval.EvaluationConstants;
import net.sourceforge.jeval.EvaluationException;
import net.sourceforge.jeval.Evaluator;

public class VariableContainer implements IActiveViewApplying {

    private Context mContext;
    private Evaluator mEvaluator;
    private List<Variable> mVariables;
    /**
     * Names of variables that got a listener through registerListener, walked by
     * unregisterListener; names are never removed from it.
     */
    protected Set<String> mListeningVariables;
    private BroadcastReceiver mTimeTickReceiver;
    private Calendar mCalendar;

    /**
     * Guards startApplying and stopApplying so repeated calls do nothing.
     */
    private boolean mApplying;
    /**
     * True while mTimeTickReceiver is registered with mContext.
     */
    private boolean mRegisterBroadcast;
    /**
     * A no-argument Handler uses the constructing thread's looper, so the time loop runs on that
     * thread.
     */
    private Handler mTimeHandler = new Handler();
    private Runnable mTimeUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself every 1000 ms until removed. Only hour, minute and second are
            // refreshed here; year, month, date and day of week change only through broadcasts.
            mCalendar.setTimeInMillis(System.currentTimeMillis());
            mTimeHandler.postDelayed(mTimeUpdateRunnable, 1000);
            updateSystemValue(DEF_VAR_HOUR12, String.valueOf(mCalendar.get(Calendar.HOUR)));
            updateSystemValue(DEF_VAR_HOUR24, String.valueOf(mCalendar.get(Calendar.HOUR_OF_DAY)));
            updateSystemValue(DEF_VAR_MINUTE, String.valueOf(mCalendar.get(Calendar.MINUTE)));
            updateSystemValue(DEF_VAR_SECOND, String.valueOf(mCalendar.get(Calendar.SECOND)));
        }
    };


    public VariableContainer(Context context) {
        mContext = context;
        mEvaluator = new Evaluator();
        mVariables = new ArrayList<>();
        mListeningVariables = new HashSet<>();
        mCalendar = Calendar.getInstance();

        addSystemVariable();
    }

    private void addSystemVariable() {
        // Screen size is read once here and stored as constants, so later display changes are not
        // reflected.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay(); // 为获取屏幕宽、高
        Point size = new Point();
        display.getSize(size);

        // Expression and value are both the pixel count, so a width of 1080 gives expression
        // "1080" and value "1080".
        addVariable(DEF_VAR_SCREEN_WIDTH, String.valueOf(size.x), Variable.TYPE_INT, true, true, String.valueOf(size.x));
        addVariable(DEF_VAR_SCREEN_HEIGHT, String.valueOf(size.y), Variable.TYPE_INT, true, true, String.valueOf(size.y));

        mCalendar.setTimeInMillis(System.currentTimeMillis());
        // With first set to true the date and time variables are added rather than updated; they
        // must exist before updateSystemValue can change them.
        dateTimeUpdate(true);
        // Value is null, so putVariable evaluates the expression; real levels arrive from the
        // battery intent in registerReceiver.
        addVariable(DEF_VAR_BATTERY_LEVEL, "100", Variable.TYPE_INT, true, false, null);
        // The expression is a single-quoted string literal as JEval writes strings, and
        // putVariable evaluates it because value is null.
        addVariable(DEF_VAR_BATTERY_STATE, "'namol'", Variable.TYPE_STRING, true, false, null);
    }

    private void batteryUpdate(Intent intent) {
        // Missing extras give -1, which sends the state to the final branch and stores "-1" as the
        // level expression.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int state = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);


        // Level goes through updateExpression, which evaluates the number and does nothing when
        // the result equals the current value.
        updateExpression(DEF_VAR_BATTERY_LEVEL, String.valueOf(level));

        // States are stored as quoted strings so that expressions can compare them as string
        // literals.
        if(state == BatteryManager.BATTERY_STATUS_FULL){
            updateSystemValue(DEF_VAR_BATTERY_STATE, "'FULL'");
        }else if(state == BatteryManager.BATTERY_STATUS_CHARGING){
            updateSystemValue(DEF_VAR_BATTERY_STATE, "'CHARGING'");
        }else if(state == BatteryManager.BATTERY_STATUS_DISCHARGING){
            updateSystemValue(DEF_VAR_BATTERY_STATE, "'DISCHARGING'");
        }else if(state == BatteryManager.BATTERY_STATUS_NOT_CHARGING){
            updateSystemValue(DEF_VAR_BATTERY_STATE, "'NOT_CHARGING'");
        }else{
            updateSystemValue(DEF_VAR_BATTERY_STATE, "'UNKOWN'");
        }
    }

    /**
     * Reads every field from mCalendar, so callers must set its time first.
     */
    private void dateTimeUpdate(boolean first) {
        String calendarSec = String.valueOf(mCalendar.get(Calendar.SECOND));
        String calendarMinute = String.valueOf(mCalendar.get(Calendar.MINUTE));
        String calendarHour12 = String.valueOf(mCalendar.get(Calendar.HOUR));
        String calendarHour24 = String.valueOf(mCalendar.get(Calendar.HOUR_OF_DAY));
        String calendarYear = String.valueOf(mCalendar.get(Calendar.YEAR));
        // Calendar.MONTH counts from zero; adding 1 gives 1 for January through 12 for December.
        String calendarMonth = String.valueOf(mCalendar.get(Calendar.MONTH) + 1);
        String calendarDate = String.valueOf(mCalendar.get(Calendar.DATE));
        // Calendar numbers the days of the week from 1 for Sunday to 7 for Saturday.
        String calendarDayOfWeek = String.valueOf(mCalendar.get(Calendar.DAY_OF_WEEK));

        if(first){
            addVariable(DEF_VAR_YEAR,  calendarYear, Variable.TYPE_INT, true, false, calendarYear);
            addVariable(DEF_VAR_MONTH, calendarMonth, Variable.TYPE_INT, true, false, calendarMonth);
            addVariable(DEF_VAR_DATE, calendarDate, Variable.TYPE_INT, true, false, calendarDate);
            addVariable(DEF_VAR_DATE_OF_WEEK, calendarDayOfWeek, Variable.TYPE_INT, true, false, calendarDayOfWeek);
            addVariable(DEF_VAR_HOUR12, calendarHour12, Variable.TYPE_INT, true, false, calendarHour12);
            addVariable(DEF_VAR_HOUR24, calendarHour24, Variable.TYPE_INT, true, false, calendarHour24);
            addVariable(DEF_VAR_MINUTE, calendarMinute, Variable.TYPE_INT, true, false, calendarMinute);
            addVariable(DEF_VAR_SECOND, calendarSec, Variable.TYPE_INT, true, false, calendarSec);
        }else{
            updateSystemValue(DEF_VAR_YEAR,  calendarYear);
            updateSystemValue(DEF_VAR_MONTH, calendarMonth);
            updateSystemValue(DEF_VAR_DATE, calendarDate);
            updateSystemValue(DEF_VAR_DATE_OF_WEEK, calendarDayOfWeek);
            // Removing before posting keeps a single time loop alive however many broadcasts
            // arrive; the first run happens at once.
            mTimeHandler.removeCallbacks(mTimeUpdateRunnable);
            mTimeHandler.post(mTimeUpdateRunnable);
        }
    }

    private void putVariable2Eva(String name, int type, String value) {
        mEvaluator.putVariable(name, value);
    }

    public void addVariable(String name, String expression, int type, boolean isSystem, boolean isConst, String value){
        putVariable(new Variable(name, expression, type, isSystem, isConst, value));
    }

    /**
     * Returns JEval's result string, or null for a null expression or one JEval rejects, so
     * callers test for null instead of catching.
     */
    public String evaluate(String expression){
        try {
            if(expression != null)
                return mEvaluator.evaluate(expression);
        } catch (EvaluationException e) {
            // an invalid expression evaluates to null
        }
        return null;
    }

    public List<Variable> getAllVariables(){
        return mVariables;
    }

    public Evaluator getEvaluator(){
        return mEvaluator;
    }

    /**
     * Linear search by exact name that returns the first match; putVariable keeps names unique.
     */
    public Variable getVariable(String name){
        for (Variable variable: mVariables) {
            if(variable.name.equals(name))
                return variable;
        }
        return null;
    }

    public String getVariableValue(String name){
        Variable variable = getVariable(name);
        if(variable != null){
            return variable.value;
        }
        return null;
    }

    public void putVariable(Variable variable) {
        // Null, empty and already-used names are rejected, so the first variable with a name wins
        // and later ones are dropped silently.
        if(variable.name == null || variable.name.equals("") || getVariable(variable.name) != null)
            return;

        // A variable without a preset value takes its expression's result; if that is null too,
        // the variable is not added at all.
        if(variable.value == null && variable.expression != null)
            variable.value = evaluate(variable.expression);

        if(variable.value != null) {
            mVariables.add(variable);
            putVariable2Eva(variable.name, variable.type, variable.value);
        }
    }

    public void registerListener(String expression, OnVariableChangedListener listener){
        // Finds each JEval variable reference in turn. For "#{hour24} * 60 + #{minute}" the first
        // pass takes hour24 and cuts the text after its closing brace, and the second pass takes
        // minute.
        int start = expression.indexOf(EvaluationConstants.OPEN_VARIABLE);
        if(start < 0)
            return;

        while (start >= 0){
            int end = -1;
            if(start >= 0){
                end = expression.indexOf(EvaluationConstants.CLOSED_VARIABLE, start + 1);

                if(end > start){
                    String name = expression.substring(start+EvaluationConstants.OPEN_VARIABLE.length(), end);

                    Variable variable = getVariable(name);
                    // Unknown names are skipped and not recorded in mListeningVariables.
                    if(variable != null){
                        variable.registerVariableChangedListener(listener);
                        mListeningVariables.add(name);
                    }
                }else{
                    // An opening marker with no closing marker after it ends the scan.
                    break;
                }

                // Dropping everything up to the closing marker lets the next indexOf find the
                // following reference.
                expression = expression.substring(end + 1);
                start = expression.indexOf(EvaluationConstants.OPEN_VARIABLE);
            }
        }
    }

    public void registerReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);

        // The receiver is built once and reused across start and stop cycles.
        if (mTimeTickReceiver == null) {
            mTimeTickReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    if(intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)){
                        batteryUpdate(intent);
                    }

                    if(intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)){
                        // On a zone change the calendar takes the new default zone before its time
                        // is reset below.
                        mCalendar.setTimeZone(TimeZone.getDefault());
                    }

                    long currentTimeMillis = System.currentTimeMillis();
                    mCalendar.setTimeInMillis(currentTimeMillis);

                    // Every broadcast, including battery ones, refreshes the date variables and
                    // restarts the time loop.
                    dateTimeUpdate(false);
                }
            };
        }

        if (!mRegisterBroadcast) {
            // ACTION_BATTERY_CHANGED is sticky, so registerReceiver returns the last battery
            // intent and batteryUpdate seeds the battery variables at once.
            Intent i = mContext.registerReceiver(mTimeTickReceiver, filter);
            batteryUpdate(i);
            mRegisterBroadcast = true;
        }
    }

    @Override
    public void startApplying() {
        if(! mApplying){
            // Variables are bound before the receiver is registered, so the first battery update
            // already reaches bound listeners.
            final Iterator<Variable> iterator = mVariables.iterator();
            while (iterator.hasNext()){
                Variable var = iterator.next();
                var.bind(this);
            }

            registerReceiver();
            mApplying = true;
        }
    }

    @Override
    public void stopApplying() {
        if(mApplying){
            final Iterator<Variable> iterator = mVariables.iterator();
            while (iterator.hasNext()){
                Variable var = iterator.next();
                var.unBind();
            }
            unRegisterReceiver();
            // The time loop is posted from the receiver path, so it is removed separately after
            // unregistering.
            mTimeHandler.removeCallbacks(mTimeUpdateRunnable);
            mApplying = false;
        }
    }

    public void unRegisterReceiver() {
        if (mRegisterBroadcast) {
            mContext.unregisterReceiver(mTimeTickReceiver);
            mRegisterBroadcast = false;
        }
    }

    public void unregisterListener(OnVariableChangedListener listener){
        // Which variables this listener used is not recorded, so it is removed from every variable
        // any listener was registered on.
        for (String name: mListeningVariables) {
            getVariable(name).unregisterVariableChangedListener(listener);
        }
    }

    public void updateExpression(String variableName, String newExpression){
        Variable variable = getVariable(variableName);
        // Constant variables keep both their expression and their value.
        if(variable != null && !variable.isConst){
            final String value = evaluate(newExpression);

            // A null or unchanged result leaves the variable untouched, including its expression.
            if(value != null && !value.equals(variable.value)){
                variable.expression = newExpression;
                // The evaluator receives the value before setValue runs, and setValue then writes
                // the same value into it again.
                putVariable2Eva(variableName, variable.type, value);
                variable.setValue(value);
            }
        }
    }

    /**
     * Stores a raw value without evaluating it; unknown names are ignored, and setValue skips
     * constants.
     */
    public void updateSystemValue(String name, String newValue){
        Variable variable = getVariable(name);
        if(variable != null){
            variable.setValue(newValue);
        }
    }
}
