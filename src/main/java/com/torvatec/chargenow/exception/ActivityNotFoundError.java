/*
 * Unchecked ActivityNotFoundException subtype, built only without a message.
 */
package com.torvatec.chargenow.exception;

import android.content.ActivityNotFoundException;

public final class ActivityNotFoundError extends ActivityNotFoundException {}
