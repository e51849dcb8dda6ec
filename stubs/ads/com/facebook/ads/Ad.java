// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): only the
// members this app calls. An ad never loads.
package com.facebook.ads;

public interface Ad {
}
