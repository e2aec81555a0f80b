/*
 * Adapts a tracker to the uh listener. On the one-argument call it sets the screen's b() value on
 * the tracker and sends a hit whose &a parameter is screen.c().
 */
package com.google.android.gms.c;

import android.app.Activity;

class uw implements uh {
   private final com.google.android.gms.analytics.t a;

   uw(com.google.android.gms.analytics.t tracker) {
      super();
      this.a = tracker;
   }

   public void a(uo screen) {
      this.a.a(screen.b());
      com.google.android.gms.analytics.q hitBuilder = new com.google.android.gms.analytics.q();
      hitBuilder.a("&a", String.valueOf(screen.c()));
      this.a.a(hitBuilder.a());
   }

   public void a(uo screen, Activity activity) {
   }
}
