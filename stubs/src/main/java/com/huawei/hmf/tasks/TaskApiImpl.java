// Stand-in for the tasks library's internal task-API object; it carries no state.
package com.huawei.hmf.tasks;

public class TaskApiImpl {
}
