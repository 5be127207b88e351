package com.bosch.myspin.keyboardlib;

import android.os.Debug;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Class for logging the heap size of the application.<br>
 * <br>
 * Computes and cumulates the heap size of the Runtime as well as the native heap and logs the cumulated values in
 * the application log every second, starting when an instance is created.
 */
public class MemoryLogger {
    /**
     * The timer thread starts with the instance and nothing in this class cancels it. Each
     * instance logs on its own thread.
     */
    private Timer timer = new Timer("MemoryLogTimer");
    private TimerTask memoryTask = new TimerTask() {

        @Override
        public void run() {
            MemoryInfo memInfo = new MemoryInfo();

            Runtime runtime = Runtime.getRuntime();
            memInfo.maxHeap = runtime.maxMemory();
            memInfo.heap = runtime.totalMemory();
            // Used Java heap is the committed heap minus its free part. All values are in bytes.
            memInfo.alloc = runtime.totalMemory() - runtime.freeMemory();
            memInfo.nativeHeap = Debug.getNativeHeapSize();
            memInfo.nativeAlloc = Debug.getNativeHeapAllocatedSize();

            // Totals add the Java heap and the native heap.
            memInfo.totalHeap = memInfo.heap + memInfo.nativeHeap;
            memInfo.totalAlloc = memInfo.alloc + memInfo.nativeAlloc;

            logMemoryInfo(memInfo);
        }
    };

    /**
     * Start logging.
     */
    public MemoryLogger() {
        // With delay 0 and a period of 1000 ms, the first entry is logged at once and then one per
        // second.
        timer.schedule(memoryTask, 0, 1000);
    }

    private void logMemoryInfo(MemoryInfo memInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append("MemInfo(").append("Heap: ").append(memInfo.heap);
        sb.append(", Alloc: ").append(memInfo.alloc);
        sb.append(",NativeHeap: ").append(memInfo.nativeHeap);
        sb.append(",NativeAlloc: ").append(memInfo.nativeAlloc);
        sb.append(", TotalHeap: ").append(memInfo.totalHeap);
        sb.append(", TotalAlloc: ").append(memInfo.totalAlloc);
        sb.append(", MaxHeap: ").append(memInfo.maxHeap);
        sb.append(")");
        Logger2.logInfo(Logger2.LogCategory.ScreenCapturing, "MemoryLogger/" + sb.toString());
    }

    /**
     * Model class for the memory information
     */
    private class MemoryInfo {
        private long maxHeap, heap, alloc, nativeHeap, nativeAlloc, totalHeap, totalAlloc;

        MemoryInfo() {
            // -1 marks an unmeasured value. run sets every field before logging.
            maxHeap = heap = alloc = nativeHeap = nativeAlloc = totalHeap = totalAlloc = -1;
        }
    }
}
