/*
 * A Flow that, when collected, wraps the downstream collector in one of two adapters and collects
 * the upstream ChangeFlow into that adapter. caseIndex chooses the adapter. A suspension marker
 * from the upstream is passed back unchanged, and any other completion result is replaced with
 * Unit.
 */
package com.fenvaro.camera.beauty.editor;

import androidx.work.impl.constraints.ChangeFlow;

import com.faceunity.fu_ui.view.viewmodels.MakeupParamsMapper;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class SwitchingFlow implements Flow {
   /**
    * The value 0 selects WorkStateCollector. Every other value, negative ones included, selects
    * MakeupParamsMapper.
    */
   public final int caseIndex;
   public final Flow upstream;

   public SwitchingFlow(ChangeFlow upstream, int caseIndex) {
      this.caseIndex = caseIndex;
      this.upstream = upstream;
   }

   @Override
   public final Object collect(FlowCollector flowCollector, Continuation out) {
      // The case index selects which collector wraps the downstream one.
      switch (this.caseIndex) {
         case 0: {
            WorkStateCollector collector = new WorkStateCollector(flowCollector);
            Object result = this.upstream.collect(collector, out);
            // If the upstream suspends, COROUTINE_SUSPENDED is returned so the caller parks.
            // Otherwise the upstream's return value is dropped and Unit is reported as completion.
            return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result: Unit.INSTANCE;
         }
         default: {
            MakeupParamsMapper mapper = new MakeupParamsMapper(flowCollector);
            Object result = this.upstream.collect(mapper, out);
            return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result: Unit.INSTANCE;
         }
      }
   }
}
