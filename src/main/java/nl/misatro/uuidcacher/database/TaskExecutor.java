package nl.misatro.uuidcacher.database;

import java.util.concurrent.ConcurrentLinkedQueue;

import nl.misatro.uuidcacher.utils.UUIDCacherLogger;

/**
 * One background thread that runs queued SQL statements one at a time, in the order they were
 * enqueued.
 */
public class TaskExecutor extends Thread {

	private static TaskExecutor instance;

	protected TaskExecutor() {}

	public static TaskExecutor getInstance() {
		if (instance == null) instance = new TaskExecutor();
		return instance;
	}

	// Written and read by run and terminate, which run on different threads.
	private volatile boolean running = false, finished = true;

	private ConcurrentLinkedQueue<DatabaseTask> queue = new ConcurrentLinkedQueue<DatabaseTask>();

	public boolean initialize() {
		// Refuses to start while already running or while a previous run has not yet drained its
		// queue.
		if (running || !finished) {
			UUIDCacherLogger.getInstance().warning("Could not initialize TaskExecutor! Running: " + running + ", finished: " + finished, true);
			return false;
		}
		running = true;
		finished = false;
		super.start();
		return true;
	}

	/**
	 * Enqueues a task
	 * @param t The task to enqueue
	 * @return True if the task was successfully enqueued, otherwise false
	 */
	public boolean enqueue(DatabaseTask t) {
		// Once terminate has cleared running, new tasks are rejected, so the queue can only shrink
		// during shutdown.
		if (running) return queue.add(t);
		return false;
	}

	/**
	 * Checks whether the queue is empty
	 * @return True if the queue is empty
	 */
	public boolean isQueueEmpty() {
		return queue.isEmpty();
	}

	public void terminate() {
		// Blocks until run has executed every task already queued and set finished. Clearing
		// running tells run to stop once the queue is empty.
		if (!finished) synchronized(this) {
			running = false;
			while (!finished) {
				try {
					wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void run() {
		while (!finished) {
			DatabaseTask t = queue.poll();
			if (t == null) {
				// Stops only when the queue is empty and terminate was requested. Until then an
				// empty queue just loops again.
				if (!running) synchronized (this) {
					notifyAll();
					finished = true;
				}
				continue;
			}
			String query = t.getQuery();
			DatabaseConnectionOwner.getInstance().executeStatement(query);
		}
	}
	
	/**
	 * Returns whether the executor is running or not
	 * @return True if the executor is running
	 */
	public boolean isRunning() {
		return running;
	}
}
