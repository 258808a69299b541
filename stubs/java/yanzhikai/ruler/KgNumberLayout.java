/*
 * Stand-in for the ruler library's number display (yanzhikai.ruler.KgNumberLayout), which no
 * registry serves. A plain horizontal LinearLayout holding two TextViews, the number (id name
 * "tv_scale") and the unit (id name "tv_kg"). It uses such children if the app's layout gives
 * them, and otherwise makes them in code, with the app's ids of those names when they exist.
 * bindRuler makes it show the ruler's value as it changes.
 */
package yanzhikai.ruler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class KgNumberLayout extends LinearLayout {
    private TextView tvScale;

    public KgNumberLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tvScale = child("tv_scale", 36);
        child("tv_kg", 16);
    }

    public void bindRuler(BooheeRuler ruler) {
        ruler.setNumberLayout(this);
        showScale(ruler.getCurrentScale());
    }

    void showScale(float scale) {
        if (tvScale == null) {
            tvScale = child("tv_scale", 36);
        }
        tvScale.setText(Utils.RulerStringUtil.resultValueOf(scale, 1));
    }

    private TextView child(String idName, float textSizeSp) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        TextView view = id != 0 ? (TextView) findViewById(id) : null;
        if (view == null) {
            view = new TextView(getContext());
            if (id != 0) {
                view.setId(id);
            }
            view.setTextSize(textSizeSp);
            addView(view);
        }
        return view;
    }
}
