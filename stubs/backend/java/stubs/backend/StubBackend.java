// Stand-in for the app's backend, which can't be had here: a small Thrift server that computes
// every reply from stubs/backend/data.json and the request.
//
// Seven services on 127.0.0.1, each a TThreadPoolServer with framed transport and the binary
// protocol, all threads daemons: SubjectServ 10000, VersionServ 10001, FeedbackServ 10002,
// TopicServ 10003, AdvertiseServ 10004, ProductServ 10005, UserMeasureServ 10007.
// The methods are in StubHandler, the data file in StubData.
package stubs.backend;

import com.netease.deals.thrift.advertise.AdvertiseServ;
import com.netease.deals.thrift.feedback.FeedbackRequest;
import com.netease.deals.thrift.feedback.FeedbackServ;
import com.netease.deals.thrift.product.ProductServ;
import com.netease.deals.thrift.subject.SubjectServ;
import com.netease.deals.thrift.topic.TopicServ;
import com.netease.deals.thrift.user.measure.ActiveAppRequest;
import com.netease.deals.thrift.user.measure.PointRequest;
import com.netease.deals.thrift.user.measure.UserMeasureServ;
import com.netease.deals.thrift.version.VersionServ;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TThreadPoolServer;
import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransportException;
import org.apache.thrift.transport.layered.TFramedTransport;

/**
 * Start with {@link #start()}, stop with {@link #stop()}; both are synchronized and may be called
 * any number of times. Product times are offsets from the first start() in this JVM, so they stay
 * the same across stop() and start(); the data file is read again at every start.
 *
 * <p>What clients sent is kept for the whole life of the JVM: stop() and start() do not clear
 * it. Tests should compare against counts taken before the action they check.
 */
public final class StubBackend {

    public static final String HOST = "127.0.0.1";
    public static final int SUBJECT_PORT = 10000;
    public static final int VERSION_PORT = 10001;
    public static final int FEEDBACK_PORT = 10002;
    public static final int TOPIC_PORT = 10003;
    public static final int ADVERTISE_PORT = 10004;
    public static final int PRODUCT_PORT = 10005;
    public static final int MEASURE_PORT = 10007;

    static final List<FeedbackRequest> FEEDBACKS = new CopyOnWriteArrayList<>();
    static final List<PointRequest> POINT_REQUESTS = new CopyOnWriteArrayList<>();
    static final List<ActiveAppRequest> ACTIVE_APP_REQUESTS = new CopyOnWriteArrayList<>();
    static final AtomicInteger POINT_UPLOADS = new AtomicInteger();

    private static final List<Running> RUNNING = new ArrayList<>();
    private static long baseMillis = -1;

    private StubBackend() {}

    /** One server: its socket, the thread running serve(), its workers and their connections. */
    private static final class Running {
        final int port;
        final TServer server;
        final Thread thread;
        final ExecutorService workers;
        final Set<TSocket> clients;

        Running(int port, TServer server, Thread thread, ExecutorService workers, Set<TSocket> clients) {
            this.port = port;
            this.server = server;
            this.thread = thread;
            this.workers = workers;
            this.clients = clients;
        }
    }

    /** Does nothing when already running; returns once every port accepts connections. */
    public static synchronized void start() {
        if (!RUNNING.isEmpty()) return;
        if (baseMillis < 0) baseMillis = System.currentTimeMillis() / 1000 * 1000;
        Path file = Paths.get(System.getProperty("stubs.data", "stubs/backend/data.json"));
        StubHandler h;
        try {
            h = new StubHandler(StubData.load(file, baseMillis));
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("cannot read the stub data " + file.toAbsolutePath(), e);
        }
        Map<Integer, TProcessor> processors = new LinkedHashMap<>();
        processors.put(SUBJECT_PORT, new SubjectServ.Processor<>(h));
        processors.put(VERSION_PORT, new VersionServ.Processor<>(h));
        processors.put(FEEDBACK_PORT, new FeedbackServ.Processor<>(h));
        processors.put(TOPIC_PORT, new TopicServ.Processor<>(h));
        processors.put(ADVERTISE_PORT, new AdvertiseServ.Processor<>(h));
        processors.put(PRODUCT_PORT, new ProductServ.Processor<>(h));
        processors.put(MEASURE_PORT, new UserMeasureServ.Processor<>(h));
        try {
            for (Map.Entry<Integer, TProcessor> e : processors.entrySet()) {
                RUNNING.add(serve(e.getKey(), e.getValue()));
            }
            long deadline = System.currentTimeMillis() + 10_000;
            for (Running r : RUNNING) {
                while (!r.server.isServing()) {
                    if (System.currentTimeMillis() > deadline) throw new IllegalStateException("port " + r.port + " not serving");
                    Thread.sleep(5);
                }
            }
        } catch (TTransportException | InterruptedException | RuntimeException e) {
            stop();
            throw new IllegalStateException("stub backend could not start (is a port in use?)", e);
        }
    }

    private static Running serve(int port, TProcessor processor) throws TTransportException {
        Set<TSocket> clients = ConcurrentHashMap.newKeySet();
        TServerSocket socket = new TServerSocket(new InetSocketAddress(HOST, port)) {
            @Override
            public TSocket accept() throws TTransportException {
                TSocket s = super.accept();
                clients.removeIf(c -> c.getSocket() == null || c.getSocket().isClosed());
                clients.add(s);
                return s;
            }
        };
        ExecutorService workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend-" + port + "-worker");
            t.setDaemon(true);
            return t;
        });
        TServer server = new TThreadPoolServer(new TThreadPoolServer.Args(socket)
                .processor(processor)
                .transportFactory(new TFramedTransport.Factory())
                .protocolFactory(new TBinaryProtocol.Factory())
                .executorService(workers)
                .stopTimeoutVal(1)
                .stopTimeoutUnit(TimeUnit.SECONDS));
        Thread thread = new Thread(server::serve, "stub-backend-" + port);
        thread.setDaemon(true);
        thread.start();
        return new Running(port, server, thread, workers, clients);
    }

    /** Stops every server, closes open connections and returns once no port accepts any more. */
    public static synchronized void stop() {
        for (Running r : RUNNING) r.server.stop();
        for (Running r : RUNNING) {
            for (TSocket c : r.clients) c.close();
            r.workers.shutdownNow();
            try {
                r.thread.join(5_000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        for (Running r : RUNNING) {
            long deadline = System.currentTimeMillis() + 5_000;
            while (accepts(r.port) && System.currentTimeMillis() < deadline) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        RUNNING.clear();
    }

    private static boolean accepts(int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(HOST, port), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static synchronized boolean isRunning() { return !RUNNING.isEmpty(); }

    /** Accepted feedback (blank content is refused and not kept), oldest first. */
    public static List<FeedbackRequest> feedbacks() { return new ArrayList<>(FEEDBACKS); }

    /** Every PointRequest of every accepted addPointRequest call, in arrival order. */
    public static List<PointRequest> pointRequests() { return new ArrayList<>(POINT_REQUESTS); }

    public static List<ActiveAppRequest> activeAppRequests() { return new ArrayList<>(ACTIVE_APP_REQUESTS); }

    /** Number of successful addPointRequest calls. */
    public static int pointUploads() { return POINT_UPLOADS.get(); }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Stub backend on " + HOST + ": SubjectServ " + SUBJECT_PORT + ", VersionServ " + VERSION_PORT
                + ", FeedbackServ " + FEEDBACK_PORT + ", TopicServ " + TOPIC_PORT + ", AdvertiseServ " + ADVERTISE_PORT
                + ", ProductServ " + PRODUCT_PORT + ", UserMeasureServ " + MEASURE_PORT + " (Ctrl-C ends it)");
        Thread.currentThread().join();
    }
}
