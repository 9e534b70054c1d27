/* Stand-in for the StartApp SDK (ad services are not rebuilt here): plain calls show nothing; a listened-to ad is a placeholder dialog. */
package com.startapp.android.publish.adsCommon;

public class Ad {
}
