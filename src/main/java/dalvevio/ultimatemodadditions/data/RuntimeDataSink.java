package dalvevio.ultimatemodadditions.data;

/** Where a compat module hands its own data entries on each data reload. */
public interface RuntimeDataSink {
}
