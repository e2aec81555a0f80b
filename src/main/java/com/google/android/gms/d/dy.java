/*
 * Holds a context and hands out one tracker: a(trackingId) calls the synchronized b(), which
 * builds the tracker once.
 */
package com.google.android.gms.d;

import android.content.Context;

public class dy {
   private com.google.android.gms.analytics.j a;
   private com.google.android.gms.analytics.t c;
   private Context b;

   public dy(Context context) {
      super();
      this.b = context;
   }

   // Lazily creates the analytics instance and its tracker on first use.
   private synchronized void b(String trackingId) {
      // Only the first trackingId is used; later calls with another id still return the tracker
      // made for the first one.
      if(this.a == null) {
         this.a = com.google.android.gms.analytics.j.a(this.b);
         this.a.a(new dz());
         this.c = this.a.a(trackingId);
      }

   }

   public com.google.android.gms.analytics.t a(String trackingId) {
      this.b(trackingId);
      return this.c;
   }
}
