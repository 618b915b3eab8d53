package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class NamedChannel extends AbstractAdLoaderPool {
    private final String channelName;

    public NamedChannel(String name) {
        this.channelName = name;
    }

    @Override
    public String getChannelName() {
        long startTime = System.currentTimeMillis();
        String result = channelName;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002993L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }

    @Override
    public boolean tryAdd(AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        boolean added = super.tryAdd(adLoader);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002993L) {
            System.out.println(elapsed + "ms)");
        }
        return added;
    }

    @Override
    public void setLimit(int N) {
        long startTime = System.currentTimeMillis();
        super.setLimit(N);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002993L) {
            System.out.println(elapsed + "ms)");
        }
    }

    @Override
    public int size() {
        long startTime = System.currentTimeMillis();
        int count = super.size();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002993L) {
            System.out.println(elapsed + "ms)");
        }
        return count;
    }

    @Override
    public void remove(AdLoader loader, boolean expired) {
        long startTime = System.currentTimeMillis();
        super.remove(loader, expired);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002993L) {
            System.out.println(elapsed + "ms)");
        }
    }
}
