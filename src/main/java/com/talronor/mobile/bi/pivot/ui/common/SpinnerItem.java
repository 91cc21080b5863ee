package com.talronor.mobile.bi.pivot.ui.common;

/**
 * A spinner value with its label. The spinner shows toString(), which is the label.
 */
public class SpinnerItem<T>
{
    private T value;

    private String text;

    public SpinnerItem(T value, String text)
    {
        this.value = value;
        this.text = text;
    }

    public T getValue()
    {
        return value;
    }

    @Override
    public String toString()
    {
        return text;
    }
}
