/*
 * Wires the views of a FragmentMain layout to the fragment's fields and event handlers, and later
 * undoes that wiring. The constructor walks the inflated root once. It looks up each required view
 * by ID, casts it to the field's type and stores it on the target. Views that carry a handler are
 * also kept in a private reference and given a listener that forwards to a target method. unbind
 * is meant to follow once: it clears the target's view fields, detaches every installed listener
 * through those private references, and drops the target.
 */
package com.lanratra.ibraceletplus.tecnoband.main;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.widget.HeartPolylineView;
import com.lanratra.ibraceletplus.tecnoband.widget.ProgressView;

import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * The type parameter lets a subclass of FragmentMain be bound while the target field keeps the
 * concrete subclass type.
 */
public class FragmentMain_ViewBinding<T extends FragmentMain> implements Unbinder {
  /**
   * Fragment being bound. It is non-null from construction until unbind, which sets it to null so
   * that a second unbind call can be detected and rejected.
   */
  protected T target;

  /**
   * Each field ending in Bound holds the view a listener was attached to, apart from the target's
   * own field. unbind nulls the target's fields first and can still reach these views afterwards
   * to remove their listeners.
   */
  private View llBloodBound;

  private View bTestBound;

  private View llSportBound;

  private View llWalkBound;

  private View llSleepBound;

  private View llHeartBound;

  private View tvHealthHeartBound;

  private View tvHealthBloodBound;

  private View tvHealthEcgBound;

  private View tvHealthTemperatureBound;

  private View llEcgBound;

  private View tvBPAdjustBound;

  private View llEcgXtBound;

  private View llTemperatureBound;

  private View ivStateBound;

  private View tvTodayBound;

  private View ivPreBound;

  private View ivNextBound;

  private View vSportBound;

  /**
   * Holds the grid as a plain View. unbind casts it back to AdapterView to clear the item-click
   * listener, which uses a different setter from the click listeners.
   */
  private View gvMainBound;

  /**
   * ivShare has no matching field on the target, so this reference is the only place the share
   * view is held and the only way unbind can detach its listener.
   */
  private View ivShareBound;

  /**
   * Must run on the UI thread because it touches views and attaches listeners. A missing ID or a
   * view of the wrong class makes the Utils lookup throw, with the quoted description in the
   * message, so a broken layout fails here instead of leaving a null field. The anonymous
   * listeners capture the final target parameter, not this.target, which is why unbind has to
   * detach them explicitly.
   */
  @UiThread
  public FragmentMain_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch reference reused for every view that needs both a field and a listener. Each such
    // view is looked up once, cast into the target field, remembered in its Bound field, and then
    // given its listener.
    View view;
    // Views without handlers go through findRequiredViewAsType, which does the lookup and the cast
    // in one call. Only the target field refers to them, so unbind just nulls those fields.
    target.tvCalor = Utils.findRequiredViewAsType(source, R.id.tvCalor, "field 'tvCalor'", TextView.class);
    target.pbCalor = Utils.findRequiredViewAsType(source, R.id.pbCalor, "field 'pbCalor'", ProgressBar.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.pbDistance = Utils.findRequiredViewAsType(source, R.id.pbDistance, "field 'pbDistance'", ProgressBar.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.pbTime = Utils.findRequiredViewAsType(source, R.id.pbTime, "field 'pbTime'", ProgressBar.class);
    target.tvUnitDistance = Utils.findRequiredViewAsType(source, R.id.tvUnitDistance, "field 'tvUnitDistance'", TextView.class);
    target.llDetail = Utils.findRequiredViewAsType(source, R.id.llDetail, "field 'llDetail'", LinearLayout.class);
    target.tvHeartMin = Utils.findRequiredViewAsType(source, R.id.tvHeartMin, "field 'tvHeartMin'", TextView.class);
    target.tvHeartAvg = Utils.findRequiredViewAsType(source, R.id.tvHeartAvg, "field 'tvHeartAvg'", TextView.class);
    target.tvHeartMax = Utils.findRequiredViewAsType(source, R.id.tvHeartMax, "field 'tvHeartMax'", TextView.class);
    target.ccvSleep = Utils.findRequiredViewAsType(source, R.id.ccvSleep, "field 'ccvSleep'", ColumnChartView.class);
    target.ivAnimate = Utils.findRequiredViewAsType(source, R.id.ivAnimate, "field 'ivAnimate'", ImageView.class);
    target.ctvCountDeep = Utils.findRequiredViewAsType(source, R.id.ctvCountDeep, "field 'ctvCountDeep'", TextView.class);
    target.ctvCountLight = Utils.findRequiredViewAsType(source, R.id.ctvCountLight, "field 'ctvCountLight'", TextView.class);
    target.ctvCountWake = Utils.findRequiredViewAsType(source, R.id.ctvCountWake, "field 'ctvCountWake'", TextView.class);
    target.tvBlood = Utils.findRequiredViewAsType(source, R.id.tvBlood, "field 'tvBlood'", TextView.class);
    target.tvBloodOxygen = Utils.findRequiredViewAsType(source, R.id.tvBloodOxygen, "field 'tvBloodOxygen'", TextView.class);
    target.tvBloodFatigue = Utils.findRequiredViewAsType(source, R.id.tvBloodFatigue, "field 'tvBloodFatigue'", TextView.class);
    // The description names both the field and the handler, so an error for a missing llBlood view
    // reports every binding that depended on it.
    view = Utils.findRequiredView(source, R.id.llBlood, "field 'llBlood' and method 'onLlBloodClicked'");
    target.llBlood = Utils.castView(view, R.id.llBlood, "field 'llBlood'", LinearLayout.class);
    llBloodBound = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread has run the
    // re-enable it posts after a handled click. A fast double tap therefore calls onLlBloodClicked
    // once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLlBloodClicked();
      }
    });
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    // The field is bTest but the handler is onPvClicked. The pairing exists only in this binding,
    // so renaming either member on the fragment means changing the strings and the call here as
    // well.
    view = Utils.findRequiredView(source, R.id.bTest, "field 'bTest' and method 'onPvClicked'");
    target.bTest = Utils.castView(view, R.id.bTest, "field 'bTest'", Button.class);
    bTestBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPvClicked();
      }
    });
    target.tvCalorUnit = Utils.findRequiredViewAsType(source, R.id.tvCalorUnit, "field 'tvCalorUnit'", TextView.class);
    target.ivColor1 = Utils.findRequiredViewAsType(source, R.id.ivColor1, "field 'ivColor1'", ImageView.class);
    target.tvName1 = Utils.findRequiredViewAsType(source, R.id.tvName1, "field 'tvName1'", TextView.class);
    target.tvCount1 = Utils.findRequiredViewAsType(source, R.id.tvCount1, "field 'tvCount1'", TextView.class);
    target.llCalor1 = Utils.findRequiredViewAsType(source, R.id.llCalor1, "field 'llCalor1'", LinearLayout.class);
    target.ivColor2 = Utils.findRequiredViewAsType(source, R.id.ivColor2, "field 'ivColor2'", ImageView.class);
    target.tvName2 = Utils.findRequiredViewAsType(source, R.id.tvName2, "field 'tvName2'", TextView.class);
    target.tvCount2 = Utils.findRequiredViewAsType(source, R.id.tvCount2, "field 'tvCount2'", TextView.class);
    target.llCalor2 = Utils.findRequiredViewAsType(source, R.id.llCalor2, "field 'llCalor2'", LinearLayout.class);
    target.ivColor3 = Utils.findRequiredViewAsType(source, R.id.ivColor3, "field 'ivColor3'", ImageView.class);
    target.tvName3 = Utils.findRequiredViewAsType(source, R.id.tvName3, "field 'tvName3'", TextView.class);
    target.tvCount3 = Utils.findRequiredViewAsType(source, R.id.tvCount3, "field 'tvCount3'", TextView.class);
    target.llCalor3 = Utils.findRequiredViewAsType(source, R.id.llCalor3, "field 'llCalor3'", LinearLayout.class);
    target.ivColor4 = Utils.findRequiredViewAsType(source, R.id.ivColor4, "field 'ivColor4'", ImageView.class);
    target.tvName4 = Utils.findRequiredViewAsType(source, R.id.tvName4, "field 'tvName4'", TextView.class);
    target.tvCount4 = Utils.findRequiredViewAsType(source, R.id.tvCount4, "field 'tvCount4'", TextView.class);
    target.llCalor4 = Utils.findRequiredViewAsType(source, R.id.llCalor4, "field 'llCalor4'", LinearLayout.class);
    target.ccvSport = Utils.findRequiredViewAsType(source, R.id.ccvSport, "field 'ccvSport'", ColumnChartView.class);
    target.tvEmptySport = Utils.findRequiredViewAsType(source, R.id.tvEmptySport, "field 'tvEmptySport'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llSport, "field 'llSport' and method 'onLlSportClicked'");
    target.llSport = Utils.castView(view, R.id.llSport, "field 'llSport'", LinearLayout.class);
    llSportBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLlSportClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llWalk, "field 'llWalk' and method 'onLlWalkClicked'");
    target.llWalk = Utils.castView(view, R.id.llWalk, "field 'llWalk'", LinearLayout.class);
    llWalkBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLlWalkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llSleep, "field 'llSleep' and method 'onLlSleepClicked'");
    target.llSleep = Utils.castView(view, R.id.llSleep, "field 'llSleep'", LinearLayout.class);
    llSleepBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLlSleepClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llHeart, "field 'llHeart' and method 'onLlHeartClicked'");
    target.llHeart = Utils.castView(view, R.id.llHeart, "field 'llHeart'", LinearLayout.class);
    llHeartBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLlHeartClicked();
      }
    });
    // The four health tabs (heart, blood, ECG and temperature) share OnClicktvHealth. Unlike the
    // other click handlers, it receives the clicked view, so the fragment can tell which tab was
    // pressed.
    view = Utils.findRequiredView(source, R.id.tvHealthHeart, "field 'tvHealthHeart' and method 'OnClicktvHealth'");
    target.tvHealthHeart = Utils.castView(view, R.id.tvHealthHeart, "field 'tvHealthHeart'", CheckedTextView.class);
    tvHealthHeartBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClicktvHealth(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvHealthBlood, "field 'tvHealthBlood' and method 'OnClicktvHealth'");
    target.tvHealthBlood = Utils.castView(view, R.id.tvHealthBlood, "field 'tvHealthBlood'", CheckedTextView.class);
    tvHealthBloodBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClicktvHealth(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvHealthEcg, "field 'tvHealthEcg' and method 'OnClicktvHealth'");
    target.tvHealthEcg = Utils.castView(view, R.id.tvHealthEcg, "field 'tvHealthEcg'", CheckedTextView.class);
    tvHealthEcgBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClicktvHealth(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvHealthTemperature, "field 'tvHealthTemperature' and method 'OnClicktvHealth'");
    target.tvHealthTemperature = Utils.castView(view, R.id.tvHealthTemperature, "field 'tvHealthTemperature'", CheckedTextView.class);
    tvHealthTemperatureBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClicktvHealth(clicked);
      }
    });
    target.llHealth = Utils.findRequiredViewAsType(source, R.id.llHealth, "field 'llHealth'", LinearLayout.class);
    target.llHealthSelect = Utils.findRequiredViewAsType(source, R.id.llHealthSelect, "field 'llHealthSelect'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llEcg, "field 'llEcg' and method 'onLlEcgClicked'");
    target.llEcg = Utils.castView(view, R.id.llEcg, "field 'llEcg'", LinearLayout.class);
    llEcgBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLlEcgClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBPAdjust, "field 'tvBPAdjust' and method 'onBPAdjustClicked'");
    target.tvBPAdjust = Utils.castView(view, R.id.tvBPAdjust, "field 'tvBPAdjust'", TextView.class);
    tvBPAdjustBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBPAdjustClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llEcgXt, "field 'llEcgXt' and method 'onLlEcgXtClicked'");
    target.llEcgXt = Utils.castView(view, R.id.llEcgXt, "field 'llEcgXt'", LinearLayout.class);
    llEcgXtBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLlEcgXtClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llTemperature, "field 'llTemperature' and method 'onLlTemperatureClicked'");
    target.llTemperature = Utils.castView(view, R.id.llTemperature, "field 'llTemperature'", LinearLayout.class);
    llTemperatureBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLlTemperatureClicked();
      }
    });
    target.tvTemperatureMin = Utils.findRequiredViewAsType(source, R.id.tvTemperatureMin, "field 'tvTemperatureMin'", TextView.class);
    target.tvTemperatureMax = Utils.findRequiredViewAsType(source, R.id.tvTemperatureMax, "field 'tvTemperatureMax'", TextView.class);
    target.tvTemperatureMinUnit = Utils.findRequiredViewAsType(source, R.id.tvTemperatureMinUnit, "field 'tvTemperatureMinUnit'", TextView.class);
    target.tvTemperatureMaxUnit = Utils.findRequiredViewAsType(source, R.id.tvTemperatureMaxUnit, "field 'tvTemperatureMaxUnit'", TextView.class);
    target.heartPolylineView = Utils.findRequiredViewAsType(source, R.id.heartPolylineView, "field 'heartPolylineView'", HeartPolylineView.class);
    target.llTemperatureText = Utils.findRequiredViewAsType(source, R.id.llTemperatureText, "field 'llTemperatureText'", LinearLayout.class);
    target.llTemperatureChart = Utils.findRequiredViewAsType(source, R.id.llTemperatureChart, "field 'llTemperatureChart'", LinearLayout.class);
    target.llBattery = Utils.findRequiredViewAsType(source, R.id.llBattery, "field 'llBattery'", LinearLayout.class);
    // findRequiredView returns a plain View and no cast is applied, so whatever view class the
    // layout uses for vBattery is accepted.
    target.vBattery = Utils.findRequiredView(source, R.id.vBattery, "field 'vBattery'");
    view = Utils.findRequiredView(source, R.id.ivState, "field 'ivState' and method 'OnClickivState'");
    target.ivState = Utils.castView(view, R.id.ivState, "field 'ivState'", ImageView.class);
    ivStateBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickivState();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvToday, "field 'tvToday' and method 'OnClicktvToday'");
    target.tvToday = Utils.castView(view, R.id.tvToday, "field 'tvToday'", TextView.class);
    tvTodayBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClicktvToday();
      }
    });
    // ivPre and ivNext both route to onTouchivNext through a touch listener, not a click listener,
    // so no debouncing applies. The handler sees every MotionEvent of a gesture and gets the
    // touched view to tell the two arrows apart.
    view = Utils.findRequiredView(source, R.id.ivPre, "field 'ivPre' and method 'onTouchivNext'");
    target.ivPre = Utils.castView(view, R.id.ivPre, "field 'ivPre'", ImageView.class);
    ivPreBound = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touched, MotionEvent event) {
        // The handler's boolean goes straight back to the framework. true consumes the event, and
        // false lets the view's own onTouchEvent handle it.
        return target.onTouchivNext(touched, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'onTouchivNext'");
    target.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", ImageView.class);
    ivNextBound = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touched, MotionEvent event) {
        return target.onTouchivNext(touched, event);
      }
    });
    // The layout ID is sport_tasks_view, while the field is vSport and the handler is onViewClick.
    // The view must be a ProgressView or the cast throws.
    view = Utils.findRequiredView(source, R.id.sport_tasks_view, "field 'vSport' and method 'onViewClick'");
    target.vSport = Utils.castView(view, R.id.sport_tasks_view, "field 'vSport'", ProgressView.class);
    vSportBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick();
      }
    });
    // The grid reports taps per item, so it gets an AdapterView item-click listener. The fragment
    // receives the adapter position and row id of the tapped cell.
    view = Utils.findRequiredView(source, R.id.gvMain, "field 'gvMain' and method 'OnItemClickGvMain'");
    target.gvMain = Utils.castView(view, R.id.gvMain, "field 'gvMain'", GridView.class);
    gvMainBound = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.OnItemClickGvMain(parent, itemView, position, id);
      }
    });
    target.llBackground = Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
    // Only a handler is bound for ivShare, so the description mentions just the method, and a
    // missing view reports only onIvShareClick as affected.
    view = Utils.findRequiredView(source, R.id.ivShare, "method 'onIvShareClick'");
    ivShareBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onIvShareClick();
      }
    });
    // Colors are resolved through the source view's context and theme, so they follow the theme
    // the layout was inflated with. They are plain ints copied onto the target, and unbind does
    // not clear them.
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.colorDeep = Utils.getColor(res, theme, R.color.blue_deep);
    target.colorLight = Utils.getColor(res, theme, R.color.blue_light);
    target.colorWake = Utils.getColor(res, theme, R.color.yellow);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds the target already null and throws IllegalStateException with a clear
    // message before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the view fields means the fragment no longer holds the old view tree. Fragment code
    // that reads these fields after unbind sees null.
    target.tvCalor = null;
    target.pbCalor = null;
    target.tvDistance = null;
    target.pbDistance = null;
    target.tvTime = null;
    target.pbTime = null;
    target.tvUnitDistance = null;
    target.llDetail = null;
    target.tvHeartMin = null;
    target.tvHeartAvg = null;
    target.tvHeartMax = null;
    target.ccvSleep = null;
    target.ivAnimate = null;
    target.ctvCountDeep = null;
    target.ctvCountLight = null;
    target.ctvCountWake = null;
    target.tvBlood = null;
    target.tvBloodOxygen = null;
    target.tvBloodFatigue = null;
    target.llBlood = null;
    target.tvEmpty = null;
    target.bTest = null;
    target.tvCalorUnit = null;
    target.ivColor1 = null;
    target.tvName1 = null;
    target.tvCount1 = null;
    target.llCalor1 = null;
    target.ivColor2 = null;
    target.tvName2 = null;
    target.tvCount2 = null;
    target.llCalor2 = null;
    target.ivColor3 = null;
    target.tvName3 = null;
    target.tvCount3 = null;
    target.llCalor3 = null;
    target.ivColor4 = null;
    target.tvName4 = null;
    target.tvCount4 = null;
    target.llCalor4 = null;
    target.ccvSport = null;
    target.tvEmptySport = null;
    target.llSport = null;
    target.llWalk = null;
    target.llSleep = null;
    target.llHeart = null;
    target.tvHealthHeart = null;
    target.tvHealthBlood = null;
    target.tvHealthEcg = null;
    target.tvHealthTemperature = null;
    target.llHealth = null;
    target.llHealthSelect = null;
    target.llEcg = null;
    target.tvBPAdjust = null;
    target.llEcgXt = null;
    target.llTemperature = null;
    target.tvTemperatureMin = null;
    target.tvTemperatureMax = null;
    target.tvTemperatureMinUnit = null;
    target.tvTemperatureMaxUnit = null;
    target.heartPolylineView = null;
    target.llTemperatureText = null;
    target.llTemperatureChart = null;
    target.llBattery = null;
    target.vBattery = null;
    target.ivState = null;
    target.tvToday = null;
    target.ivPre = null;
    target.ivNext = null;
    target.vSport = null;
    target.gvMain = null;
    target.llBackground = null;

    // Listeners are removed through the Bound references because each one holds the captured
    // target. Left attached, they would keep the fragment reachable from the views and keep
    // delivering events to it. Each removal mirrors the setter used in the constructor: click,
    // touch for ivPre and ivNext, and item click for the grid.
    llBloodBound.setOnClickListener(null);
    llBloodBound = null;
    bTestBound.setOnClickListener(null);
    bTestBound = null;
    llSportBound.setOnClickListener(null);
    llSportBound = null;
    llWalkBound.setOnClickListener(null);
    llWalkBound = null;
    llSleepBound.setOnClickListener(null);
    llSleepBound = null;
    llHeartBound.setOnClickListener(null);
    llHeartBound = null;
    tvHealthHeartBound.setOnClickListener(null);
    tvHealthHeartBound = null;
    tvHealthBloodBound.setOnClickListener(null);
    tvHealthBloodBound = null;
    tvHealthEcgBound.setOnClickListener(null);
    tvHealthEcgBound = null;
    tvHealthTemperatureBound.setOnClickListener(null);
    tvHealthTemperatureBound = null;
    llEcgBound.setOnClickListener(null);
    llEcgBound = null;
    tvBPAdjustBound.setOnClickListener(null);
    tvBPAdjustBound = null;
    llEcgXtBound.setOnClickListener(null);
    llEcgXtBound = null;
    llTemperatureBound.setOnClickListener(null);
    llTemperatureBound = null;
    ivStateBound.setOnClickListener(null);
    ivStateBound = null;
    tvTodayBound.setOnClickListener(null);
    tvTodayBound = null;
    // These two views got touch listeners, so setOnTouchListener(null) is the matching call.
    // Clearing a click listener here would leave onTouchivNext attached.
    ivPreBound.setOnTouchListener(null);
    ivPreBound = null;
    ivNextBound.setOnTouchListener(null);
    ivNextBound = null;
    vSportBound.setOnClickListener(null);
    vSportBound = null;
    ((AdapterView<?>) gvMainBound).setOnItemClickListener(null);
    // The reference is dropped only after its item-click listener has been cleared, because once
    // target.gvMain is null this field is the binder's only path to the grid.
    gvMainBound = null;
    ivShareBound.setOnClickListener(null);
    ivShareBound = null;

    // Cleared last, so the null check at the top of unbind marks the binding as finished only
    // after every listener has been detached.
    this.target = null;
  }
}
