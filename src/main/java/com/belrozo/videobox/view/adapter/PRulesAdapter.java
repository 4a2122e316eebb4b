/*
 * RecyclerView adapter over a PRules object, where each position maps to one rule. The rule's text
 * is bound to a TextView built in code, and its met state sets both the selected flag and the text
 * colour. setRules swaps the whole rule set and redraws every row.
 */
package com.belrozo.videobox.view.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.confapp.meeting.PRules;

import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.videomeetings.R;

/**
 * Lists the passcode rules, one line each, coloured by whether the typed passcode meets it.
 */
public class PRulesAdapter extends RecyclerView.Adapter<PRulesAdapter.RuleHolder> {
    @NonNull
    private final Context context;
    @NonNull
    private PRules rules;

    static final class RuleHolder extends RecyclerView.ViewHolder {
        RuleHolder(@NonNull TextView view) {
            super(view);
        }
    }

    public PRulesAdapter(@NonNull Context context, @NonNull PRules rules) {
        this.context = context;
        this.rules = rules;
    }

    public void setRules(@NonNull PRules rules) {
        this.rules = rules;
        // A full refresh is used because the new rules may differ in count and order, not only in
        // state.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RuleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        int padding = ZmUIUtils.dip2px(context, 4);
        // Padding is doubled sideways: 8 dp left and right, 4 dp top and bottom.
        view.setPadding(padding * 2, padding, padding * 2, padding);
        return new RuleHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RuleHolder holder, int position) {
        PRules.Rule rule = rules.getRule(position);
        TextView view = (TextView) holder.itemView;
        view.setText(rule.getText(context));
        view.setSelected(rule.isMet());
        view.setTextColor(context.getResources().getColor(rule.isMet() ? R.color.zm_prule_met : R.color.zm_prule_unmet));
    }

    @Override
    public int getItemCount() {
        // The row count comes from the rule list size, so getRule must accept every index below
        // it.
        return rules.getmRuleListSize();
    }
}
