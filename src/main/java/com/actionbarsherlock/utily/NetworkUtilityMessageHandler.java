/*
 * Callback contract for reporting a thrown exception or an HTTP error status line.
 */
package com.actionbarsherlock.utily;

import org.apache.http.StatusLine;

public interface NetworkUtilityMessageHandler
{
    public void onException(Throwable e);

    public void onError(StatusLine statusLine);
}
