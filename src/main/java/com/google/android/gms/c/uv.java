/*
 * The constructor derives the configuration and then calls b(). b() creates a tracker for the
 * configuration's d() id and registers a uw wrapping it, but only when a.b() is true and that id
 * is non-empty.
 */
package com.google.android.gms.c;

import android.content.Context;
import android.text.TextUtils;

class uv {
   private final Context b;
   private final ux a;

   public uv(Context context, com.google.android.gms.d.a params, ux config) {
      super();
      this.b = context;
      this.a = a(params, config);
      this.b();
   }

   static ux a(com.google.android.gms.d.a params, ux config) {
      // Null params, or params whose b() is true, return config unchanged. Otherwise a new config
      // is built from config.a() with the trackingId, trackScreenViews and collectAdIdentifiers
      // entries from params.
      if(params != null && !params.b()) {
         uz builder = new uz(config.a());
         builder.a(params.b("trackingId")).a(params.a("trackScreenViews")).b(params.a("collectAdIdentifiers"));
         config = builder.a();
      }

      return config;
   }

   private void b() {
      if(this.a.b() && !TextUtils.isEmpty(this.a.d())) {
         com.google.android.gms.analytics.t tracker = this.a(this.a.d());
         tracker.c(this.a.c());
         this.a(new uw(tracker));
      }

   }

   com.google.android.gms.analytics.t a(String trackingId) {
      return com.google.android.gms.analytics.j.a(this.b).a(trackingId);
   }

   public ux a() {
      return this.a;
   }

   void a(uh listener) {
      com.google.android.gms.common.internal.bh.a(listener);
      ug registry = ug.a(this.b);
      registry.a(true);
      registry.a(listener);
   }
}
