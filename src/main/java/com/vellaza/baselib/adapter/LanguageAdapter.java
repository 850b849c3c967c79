/*
 * Lists the given languages in Android's simple_list_item_1 rows, each showing the language's name
 * in that same language. A tap saves the tapped index through SessionManager and then calls
 * onLanguageSelected on the context, so a context that does not implement
 * OnLanguageSelectedListener makes the tap throw ClassCastException.
 */
package com.vellaza.baselib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellaza.baselib.util.SessionManager;
import com.vellaza.language.typeface.Language;

import java.util.List;
import java.util.Locale;

/**
 * The languages to choose from, each named in itself; a tap saves the choice and tells the host,
 * which implements OnLanguageSelectedListener.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
    private final Context context;
    private final List<Language> languages;

    public interface OnLanguageSelectedListener {
        void onLanguageSelected(int index);
    }

    public LanguageAdapter(Context context, List<Language> languages) {
        this.context = context;
        this.languages = languages;
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LanguageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        // The stored locale code builds a Locale that names itself: for a code of "fr",
        // getDisplayLanguage(locale) gives "français" rather than the name in the device's
        // language.
        Locale locale = new Locale(languages.get(position).getLocale());
        holder.name.setText(locale.getDisplayLanguage(locale));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than captured at bind time, so it stays
            // correct after items move.
            int index = holder.getAdapterPosition();
            // What is saved is the list index as text, such as "2", not the locale code, so the
            // saved choice depends on the order of languages.
            new SessionManager(context).saveLanguage(true, String.valueOf(index));
            ((OnLanguageSelectedListener) context).onLanguageSelected(index);
        });
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    static class LanguageViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        LanguageViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(android.R.id.text1);
        }
    }
}
