/*
 * Keeps one process-wide registry of asset resources per AssetType, plus the silk4j.settings
 * resources. It is filled by an AssetCollectingClassPathVisitor, which calls addAsset and
 * addSilk4JSettingsFile while ClassPathScanner walks a class path entry. Lookups scan the relevant
 * entry first, so the registry fills lazily as entries are asked for. A name is resolved by an
 * explicit "namespace:name" prefix, otherwise within the caller's class path entry, otherwise
 * across everything found. An entry's namespace is the OPT_ASSET_NAMESPACE option in its settings
 * file, or "" when there is none, and every public method synchronizes on the single instance.
 */
package com.borland.silktest.jtf.internal;

import com.borland.silktest.jtf.ClassContextProvider;
import com.borland.silktest.jtf.common.internal.JtfAssetFile;
import com.borland.silktest.recorder.project.ProjectContext;
import com.borland.silktest.recorder.project.persistance.IProjectContextSource;
import com.borland.silktest.recorder.project.persistance.ProjectSerializer;
import com.borland.silktest.recorder.project.persistance.StringProjectContextSource;
import com.borland.util.AssetType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry for asset files. It is lazy scan.
 */
public class AssetRegistry {

	/**
	 * Prefilled in the constructor with an empty list for each AssetType, so get for any type
	 * never returns null.
	 */
	private final Map<AssetType, List<URLResource>> mAssets = new LinkedHashMap<AssetType, List<URLResource>>();
	private final List<URLResource> mSilk4JSettingsFiles= new ArrayList<URLResource>();
	
	
	private final ClassContextProvider mClassContextProvider = new ClassContextProvider();
	private final ClassPathScanner mClassPathScanner = new ClassPathScanner();
	
	/**
	 * Created eagerly when the class loads; the private constructor keeps this the only instance.
	 */
	private static AssetRegistry instance = new AssetRegistry();

	private AssetRegistry() {
		for (AssetType assetType : AssetType.values()) {
			mAssets.put(assetType, new ArrayList<URLResource>());
		}
	}
	
	public static AssetRegistry getInstance(){
		return instance;
	}
	
	public synchronized void scanCompleteClassPathForAssets()  {
		// The visitor calls addAsset on this same instance while the lock is held, which works
		// because Java monitors are reentrant.
		mClassPathScanner.scanClassPath(createVisitor());
	}

	public synchronized void scanClassPathEntry(File classPathEntry) {
		mClassPathScanner.scanClassPathEntry(classPathEntry, createVisitor());
	}
	
	public synchronized void addAsset(AssetType assetType, URLResource asset) {
		mAssets.get(assetType).add(asset);
	}
	
	public synchronized void addSilk4JSettingsFile(URLResource silk4JSettingsFile) {
		mSilk4JSettingsFiles.add(silk4JSettingsFile);
	}

	public synchronized int getObjectMapCount() {
		return mAssets.get(AssetType.ObjectMap).size();
	}

	/**
	 * Each object map's contents are read now and tagged with the namespace of its class path
	 * entry; a resource whose contents throw IOException is left out.
	 */
	public synchronized List<JtfAssetFile> getObjectMaps() {
		List<JtfAssetFile> result = new ArrayList<JtfAssetFile>();
		
		List<URLResource> objectMapResources = mAssets.get(AssetType.ObjectMap);
		for (URLResource objectMapResource : objectMapResources) {
			try {
				String assetNamespace = getAssetNamespaceForClassPathEntry(objectMapResource.getClassPathEntry());
				result.add(new JtfAssetFile(objectMapResource.toFileName(), objectMapResource.getContents(), assetNamespace));
			} catch (IOException e) {
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the entry's OPT_ASSET_NAMESPACE setting, or "" when the entry has no settings file,
	 * the file fails to load, or the option is absent.
	 */
	private String getAssetNamespaceForClassPathEntry(File classPathEntry)  {
		URLResource silk4JSettingsFile = getSilk4JSettingsForClassPathEntry(classPathEntry);
		if (silk4JSettingsFile != null) {
			ProjectContext projectContext = loadProjectContext(silk4JSettingsFile);
			if (projectContext != null) {
				String assetNamespace = (String) projectContext.getOption(AssetNamespaceUtil.ASSET_NAMESPACE_OPTION);
				if (assetNamespace != null) {
					return assetNamespace;
				}
			}
		}
		
		return "";
	}

	/**
	 * Tries to load the project context from the given silk4j.settings resource.
	 * On loading error, null is returned.
	 */
	private ProjectContext loadProjectContext(URLResource silk4JSettingsFile) {
		// Load errors become null so that namespace resolution falls back to "" instead of failing
		// the lookup.
		try {
			IProjectContextSource source = new StringProjectContextSource(silk4JSettingsFile.getContents(), silk4JSettingsFile.getName());
			return new ProjectSerializer().loadProject(source, Collections.emptyMap());
		} catch (IOException e) {
			return null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	public synchronized URLResource getSilk4JSettingsForClassPathEntry(File classPathEntry) {
		// The entry is scanned before filtering, so settings files from a not-yet-scanned entry
		// are found; when several match, the first registered one wins.
		scanClassPathEntry(classPathEntry);
		
		List<URLResource> files = filterAssetsByClassPathEntry(mSilk4JSettingsFiles, classPathEntry);
		if (files.isEmpty()) {
			return null;
		} 
		
		return files.get(0);
	}
	
	public synchronized URLResource getAssetByName(String assetName, AssetType assetType) {
		// The class path entry comes from ClassContextProvider and is scanned so that its assets
		// are present before the search.
		File currentClassPathEntry = mClassContextProvider.getClassPathEntryOfCallingClass();
		scanClassPathEntry(currentClassPathEntry);
		
		return getAssetByName(currentClassPathEntry, assetType, assetName);
	}

	private AssetCollectingClassPathVisitor createVisitor() {
		return new AssetCollectingClassPathVisitor(this);
	}
	
	/**
	 * For "shared:Login" only assets whose entry has the namespace "shared" are searched for
	 * "Login", with no fallback. For a plain "Login" the current entry is tried first and then all
	 * scanned assets.
	 */
	private URLResource getAssetByName(File currentClassPathEntry, AssetType assetType, String assetName) {
		List<URLResource> assets = mAssets.get(assetType);
		
		if (AssetNamespaceUtil.containsAssetNamespace(assetName)) {
			// 1. Search in asset with given namespace
			
			String[] parts = AssetNamespaceUtil.splitIntoNamespaceAndAssetName(assetName);
			String namespace = parts[0];
			String name = parts[1];

			return findAssetByName(filterAssetsByNamespace(assets, namespace), assetType, name);
		} 
		
		// 2. Search in asset of current class-path entry
		URLResource result = findAssetByName(filterAssetsByClassPathEntry(assets, currentClassPathEntry), assetType, assetName);
		if (result != null) {
			return result;
		}
		
		// 3. Search in all assets
		return findAssetByName(assets, assetType, assetName);
	}
	
	private List<URLResource> filterAssetsByNamespace(List<URLResource> assets, String namespace) {
		List<URLResource> result = new ArrayList<URLResource>();
		for (URLResource asset : assets) {
			// Each asset's namespace is resolved through its entry's settings file, which also
			// rescans that entry.
			String assetNamespace = getAssetNamespaceForClassPathEntry(asset.getClassPathEntry());
			if (namespace.equals(assetNamespace)) {
				result.add(asset);
			}
		}
		return result;
	}
	
	private List<URLResource> filterAssetsByClassPathEntry(List<URLResource> assets, File classPathEntry) {
		List<URLResource> result = new ArrayList<URLResource>();
		for (URLResource asset : assets) {
			// Assets without a class path entry never match.
			if (asset.getClassPathEntry() != null && asset.getClassPathEntry().equals(classPathEntry)) {
				result.add(asset);
			}
		}
		return result;
	}
	
	private URLResource findAssetByName(List<URLResource> assets, AssetType assetType, String assetName) {
		for (URLResource asset : assets) {
			if (isAssetWithName(asset, assetType, assetName)) {
				return asset;
			}
		}
		
		return null;
	}
	
	private boolean isAssetWithName(URLResource asset, AssetType assetType, String assetName) {
		// Matches the exact resource name or the name with the type's extension appended, so an
		// asset can be asked for without its extension.
		if (assetName.equals(asset.getName()) || (assetName + assetType.getExtension()).equals(asset.getName())) {
			return true;
		}
		return false;
	}

}
