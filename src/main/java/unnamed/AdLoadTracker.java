/*
 * Stamps loaders of one source type with a shared tag and a random sequence number drawn once for
 * each tracker. attachLoader takes the first matching loader's position id as the tag and copies
 * the tag and sequence onto every matching loader. applyTagTo walks a whole chain and copies the
 * current values, which can be a null tag if nothing has been attached yet.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdLoadTracker {
    private String tag = null;
    private int sequence = IdGenerator.randomCode();

    public void applyTagTo(AdLoaderChain chain, String detout) {
        LogUtils.logDebug(null,
                StringDecoder.decrypt("") + detout + StringDecoder.decrypt("") + this.sequence + StringDecoder.decrypt("") + this.tag);
        AdLoader loader = chain != null ? chain.headLoader : null;
        while (loader != null) {
            // A missing source gives a null platform, which never equals the wanted type.
            String platform = loader.getSource() != null ? loader.getSource().getSourceType() : null;
            if (StringDecoder.decrypt("").equals(platform)) {
                loader.trackerTag = this.tag;
                loader.trackerSequence = this.sequence;
            }
            loader = loader.getNextLoader();
        }
    }

  
    public void attachLoader(AdLoader next) {
        if(next == null) return;
        if((StringDecoder.decrypt("")).equals(next.getSource().getSourceType())){
            // Only the first matching loader sets the tag, and later ones reuse it.
            if(tag == null){
                tag = next.getPositionId();
                LogUtils.logDebug(null,
                        StringDecoder.decrypt("") + next.getLoaderName() + StringDecoder.decrypt("") + this.sequence + StringDecoder.decrypt("") + tag);
            }

            next.trackerTag = tag;
            next.trackerSequence = sequence;
        }
    }

    public  AdLoadTracker(String key) {
        LogUtils.logDebug(null, StringDecoder.decrypt("") + key + StringDecoder.decrypt("") + this.sequence);
    }
}
