/*
 * Wraps one question string, and toString returns it unchanged, null included.
 */
package com.velteto.android.emalltone.model;

public class Question
{
    public String nvrQuestion;

    public String toString()
    {
        return nvrQuestion;
    }

    public Question(String question)
    {
        nvrQuestion = question;
    }
}
