// Stand-in for the image loading library the start-up configures (its thread count): nothing else in the
// app calls it, so it only keeps the configuration it is given.
package imageserver;

public class ImageHttpServer {
    private static Config config;

    public static void init(Config config) {
        ImageHttpServer.config = config;
    }

    public static class Config {
        public final int threadCount;

        Config(int threadCount) {
            this.threadCount = threadCount;
        }

        public static class Builder {
            private int threadCount = 1;

            public Builder setThreadCount(int threadCount) {
                this.threadCount = threadCount;
                return this;
            }

            public Config build() {
                return new Config(threadCount);
            }
        }
    }
}
