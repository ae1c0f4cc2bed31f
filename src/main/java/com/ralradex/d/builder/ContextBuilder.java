/*
 * Mutable holder that a caller fills through setters before a web command runs. Nothing is copied,
 * so the array given to setParams stays shared with the caller, and a later change to it is seen
 * here.
 */
package com.ralradex.d.builder;

import android.content.Context;

/**
 * What a web command runs with: the context, its parameters and an option.
 */
public class ContextBuilder {

    private Context context;
    private String[] params;
    private Option option;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setParams(String[] params) {
        this.params = params;
    }

    public void setOption(Option option) {
        this.option = option;
    }

    public Option getOption() {
        return option;
    }
}
