/*
 * Process-wide singleton, built eagerly at class load, that runs AsynInterface callbacks off the
 * caller's thread using the single cached pool its constructor stores.
 */
package com.dalnonor.sgccservice.minterface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Asynmanage {
    private static Asynmanage mAsynmanage=new Asynmanage();
    private List<ExecutorService> mExecutorServicesList=new ArrayList<>();
    private Asynmanage(){
        mExecutorServicesList.add(Executors.newCachedThreadPool());
    }

    public static Asynmanage getInstance()
    {
        return mAsynmanage;
    }

    public void getNewCachedThreadPool(final AsynInterface asynInterface)
    {
        // The Future from submit is dropped, so callers get no result, and an exception from
        // doBankground stays inside that Future.
        mExecutorServicesList.get(0).submit(new Runnable() {
            @Override
            public void run() {
                asynInterface.doBankground();
            }
        });

    }
}
