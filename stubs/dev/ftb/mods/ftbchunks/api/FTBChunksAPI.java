// Stand-in for the FTB Chunks API entry point: the one claim manager of the running server.
package dev.ftb.mods.ftbchunks.api;

public final class FTBChunksAPI {
    private static final API INSTANCE = new API();

    private FTBChunksAPI() {
    }

    public static API api() {
        return INSTANCE;
    }

    public static final class API {
        private final ClaimedChunkManager manager = new ClaimedChunkManager();

        private API() {
        }

        public boolean isManagerLoaded() {
            return true;
        }

        public ClaimedChunkManager getManager() {
            return manager;
        }
    }
}
