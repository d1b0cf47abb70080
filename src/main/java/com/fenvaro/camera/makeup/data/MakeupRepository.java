/*
 * Declares the makeup data operations as suspend functions seen from Java. Each takes a
 * Continuation and returns Object, either its result or the coroutine-suspended marker.
 * getMakeupFlow alone returns a Flow directly without suspending.
 */
package com.fenvaro.camera.makeup.data;

import makeup.beans.LookBean;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;

/**
 * 美妆数据仓库接口
 */
public interface MakeupRepository {

    Object saveMakeup(Continuation continuation);

    Object observeMakeupA(LookBean type, Continuation continuation);

    Object observeMakeupC(LookBean type, Continuation continuation);

    /** The look menu's delete (applyLookCoroutine): the same as observeMakeupC. */
    default Object applyLook(LookBean type, Continuation continuation) {
        // Implementations need not override this. Any override of observeMakeupC changes applyLook
        // as well.
        return observeMakeupC(type, continuation);
    }

    Object observeMakeupE(LookBean type, Continuation continuation);

    Flow getMakeupFlow();

    /**
     * 挂起方法，结果通过 continuation 返回
     */
    Object loadMakeup(Continuation continuation);
}
