/*
 * Collects every mini game list a jigsaw reply can hold, one field per JSON key, and any key
 * missing from the reply leaves its field null. After Gson fills the fields, processData runs the
 * base step and then lets each maze entry prepare itself. The other lists are used as received.
 */
package com.branelia.network.response;

import com.branelia.network.model.CirclemapModel;
import com.branelia.network.model.GameChooseModel;
import com.branelia.network.model.GameReadingModel;
import com.branelia.network.model.JigsawGameModel;
import com.branelia.network.model.LinkUpModel;
import com.branelia.network.model.ListenChooseModel;
import com.branelia.network.model.LogicModel;
import com.branelia.network.model.MazeModel;
import com.branelia.network.model.SpellModel;
import com.branelia.network.model.ThinkLinkModel;
import com.branelia.network.model.TreeModel;
import com.branelia.network.model.WordLinkModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class JigsawGameResponse extends GyBaseResponse{
	@SerializedName("gamelist")
	public ArrayList<JigsawGameModel> jigsawGameModels;

	@SerializedName("xiaoxiaolelist")
	public ArrayList<WordLinkModel> wordLinks;

	@SerializedName("circlemaplist")
	public ArrayList<CirclemapModel> circlemapList;

	@SerializedName("thinklist")
	public ArrayList<ThinkLinkModel> thinkLinkList;

	@SerializedName("linkuplist")
	public ArrayList<LinkUpModel> linkuplist;

	/**
	 * The JSON key "linkuplist2" maps to LogicModel items, not to the LinkUpModel type used by
	 * "linkuplist".
	 */
	@SerializedName("linkuplist2")
	public ArrayList<LogicModel> logicList;

    @SerializedName("listenchooselist")
    public ArrayList<ListenChooseModel> listenchooselist;

	/**
	 * Shares GameReadingModel with readingList below, so both keys decode to the same item type.
	 */
	@SerializedName("listennewchooselist")
	public ArrayList<GameReadingModel> newlistenchooselist;

	@SerializedName("chooselist")
	public ArrayList<GameChooseModel> chooseList;

	@SerializedName("readchooselist")
	public ArrayList<GameReadingModel> readingList;

	@SerializedName("mazelist")
	public ArrayList<MazeModel> mazeList;

	@SerializedName("treelist")
	public ArrayList<TreeModel> treeList;

	@SerializedName("spelllist")
	public ArrayList<SpellModel> spelllist;

	@Override
	public void processData() {
		// Runs the base class step before the maze entries are handled.
		super.processData();
		// Skipped when the reply has no "mazelist".
		if(mazeList != null) {
			for (MazeModel item : mazeList) {
				item.processData();
			}
		}
	}

}
