/*
 * Stand-in for AndroidChangeSkin (com.zhy.changeskin), which no registry serves. A skin is a
 * resource-name suffix: a view tagged "skin:NAME:ATTR" (ATTR background, src or textColor) takes
 * the resource NAME_SUFFIX when the app's skin has a suffix and that resource exists.
 */
package com.zhy.changeskin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SkinManager {
    private static final SkinManager INSTANCE = new SkinManager();
    private final List<Activity> activities = new ArrayList<>();
    private SharedPreferences preferences;
    private String suffix = "";

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences("skin", Context.MODE_PRIVATE);
        suffix = preferences.getString("suffix", "");
    }

    public void changeSkin(String newSuffix) {
        suffix = newSuffix == null ? "" : newSuffix;
        preferences.edit().putString("suffix", suffix).apply();
        for (Activity activity : activities) {
            injectSkin(activity.getWindow().getDecorView());
        }
    }

    /**
     * True only when a suffix is set, which is the only kind of skin this stub applies. The
     * library also answers true while a skin plugin package is in use, and this stub cannot load
     * such packages.
     */
    public boolean needChangeSkin() {
        return suffix.length() > 0;
    }

    public void register(Activity activity) {
        activities.add(activity);
        injectSkin(activity.getWindow().getDecorView());
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }

    public void injectSkin(View view) {
        if (view == null) {
            return;
        }
        Object tag = view.getTag();
        if (needChangeSkin() && tag instanceof String && ((String) tag).startsWith("skin:")) {
            String[] parts = ((String) tag).split(":");
            if (parts.length == 3) {
                apply(view, parts[1] + "_" + suffix, parts[2]);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                injectSkin(group.getChildAt(i));
            }
        }
    }

    private void apply(View view, String name, String attr) {
        Resources resources = view.getResources();
        String packageName = view.getContext().getPackageName();
        int color = resources.getIdentifier(name, "color", packageName);
        int drawable = resources.getIdentifier(name, "drawable", packageName);
        if ("textColor".equals(attr) && color != 0 && view instanceof TextView) {
            ((TextView) view).setTextColor(resources.getColorStateList(color));
        } else if ("src".equals(attr) && drawable != 0 && view instanceof ImageView) {
            ((ImageView) view).setImageResource(drawable);
        } else if ("background".equals(attr) && (drawable != 0 || color != 0)) {
            view.setBackgroundResource(drawable != 0 ? drawable : color);
        }
    }
}
