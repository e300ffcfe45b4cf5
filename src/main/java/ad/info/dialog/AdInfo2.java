/*
 * Plain holder for one ad's position, ids, token and material id, plus a nested holder for a
 * numeric id; toString prints most of these fields.
 */
package ad.info.dialog;

public class AdInfo2 {
    public String positionId;

    public String adId;
    public String adUuid;
    public String token;
    public String materialUuid;
    public IdInfo idInfo;

    public static class IdInfo {
        private long id;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }
    }

    {
        // Instance initializer runs for every constructor, so idInfo is present and toString can
        // call getId unless the public field is later set to null.
        idInfo = new IdInfo();
    }

    @Override
    public String toString() {
        return "{ mPositionId=" + positionId + ", mAdUuid=" + adUuid + ", mToken=" + token
            + ", mMaterialUuid=" + materialUuid + ", id=" + idInfo.getId() + " }";
    }
}
