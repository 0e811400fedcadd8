/* Stand-in for the indexable-list library's entity interface (not served), written from BaikeInfoItemChild: an item indexed by a text field. */
package me.yokeyword.indexablerv;

public interface IndexableEntity {
    /** The text the item is indexed by. */
    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    /** Receives the pinyin of the index text. */
    void setFieldPinyinIndexBy(String pinyin);
}
