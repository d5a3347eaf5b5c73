package com.mivilia.taskRunner;

/**
 * The queue library's runner: the task runs on a shared background executor and its result
 * reaches the callback on the main thread.
 */
public class ClsTaskRunner extends com.quaravel.nixelqueue.networkOps.ClsTaskRunner {
}
