// Stand-in for the tasks library's Tasks: holds the shared task-API object.
package com.huawei.hmf.tasks;

public class Tasks {
    public static final TaskApiImpl IMPL = new TaskApiImpl();
}
