/*
 * Runs a Boolean check on one File as a coroutine body and turns any failure into false. create
 * copies the file into a fresh instance and keeps the first argument in input. invoke chains
 * create and invokeSuspend. invokeSuspend passes EmptyCoroutineContext and a ClickHandler built on
 * the file to L_2.s.
 */
package app.callbacks;

import java.io.File;

import B6.I_2;
import B6.L_2;

import k6.c_2;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import l6.a_2;

import m6.j;

public final class FileCheckCoroutine extends j implements Function2 {
    public Object input;
    public final File file;

    public FileCheckCoroutine(File file, c_2 continuation2) {
        super(2, continuation2);
        this.file = file;
    }

    @Override
    public final c_2 create(Object obj, c_2 continuation2) {
        FileCheckCoroutine fileCheckCoroutine = new FileCheckCoroutine(this.file, continuation2);
        fileCheckCoroutine.input = obj;
        return fileCheckCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FileCheckCoroutine) create((I_2) obj, (c_2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows if this coroutine was resumed with a failed Result, so the check
        // never starts in that case.
        ResultKt.throwOnFailure(obj);
        I_2 coroutineScope = (I_2) this.input;
        File file = this.file;
        try {
            Result.Companion companion = Result.Companion;
            // The Boolean cast is inside the try, so a non-Boolean answer is caught just like an
            // exception from L_2.s.
            result = Result.constructor_impl(((Boolean) L_2.s(EmptyCoroutineContext.INSTANCE, new ClickHandler(file, null))).booleanValue());
        } catch (Throwable th) {
            Result.Companion companion = Result.Companion;
            result = Result.constructor_impl(ResultKt.createFailure(th));
        }
        // exceptionOrNull_impl is null only after the try succeeded, so the checked Boolean is
        // returned; any caught Throwable gives Boolean.FALSE instead.
        if (Result.exceptionOrNull_impl(result) == null) {
            return result;
        }
        return Boolean.FALSE;
    }
}
