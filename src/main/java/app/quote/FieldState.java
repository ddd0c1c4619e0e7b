/*
 * Holds a field's value with its primary and trade QuoteField states, binding flags, a dirty
 * marker and a list of extra states; the second constructor stores an integer count as the value.
 */
package app.quote;

import java.util.ArrayList;

import fieldCore.QuoteField;

public final class FieldState {
    
    public Object value;

    public QuoteField state;
    public QuoteField tradeState;

    public int flags;

    public final ArrayList<QuoteField> states;

    public boolean dirty;

    public FieldState(Object value, QuoteField state) {
        states = new ArrayList<QuoteField>();
        dirty = false;

        /* Bind it all for the first time */
        this.value = value;
        this.state = state;
        this.tradeState = QuoteField.None;
        this.flags = 0;
    }
    
    public FieldState(Integer count, QuoteField state, QuoteField tradeState) {
        states = new ArrayList<QuoteField>();
        dirty = false;

        /* Bind it all for the first time */
        this.value = count;
        this.state = state;
        this.tradeState = tradeState;
        this.flags = 0;
    }

    /**
     * None is ignored and duplicates are skipped; the check and the add run under one lock on the
     * list, so two callers cannot both add the same state.
     */
    public final void addState(QuoteField state) {
        if (state == QuoteField.None)
            return;

        synchronized (states) {
            if (!states.contains(state))
                states.add(state);
        }
    }
}
