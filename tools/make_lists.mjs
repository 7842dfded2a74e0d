// Writes src/main/assets/sura_list.json, para_list.json and sura_list2.json from the npm packages
// quran-meta (first pages in the 604-page mushaf) and quran-json (names). Run once, from the
// folder where both packages were unpacked by `npm pack`:
//   node make_lists.mjs META_DIR QURAN_JSON_DIR ASSETS_DIR
import { readFileSync, writeFileSync } from 'node:fs';

const [metaDir, quranDir, assetsDir] = process.argv.slice(2);
const meta = await import(`${metaDir}/dist/hafs.js`);
const suras = JSON.parse(readFileSync(`${quranDir}/dist/quran_en.json`, 'utf8'));

const suraList = suras.map(s => ({ string: [s.transliteration, s.translation, s.name], integer: meta.findPage(s.id, 1) }));
const paraList = [];
for (let juz = 1; juz <= 30; juz++) {
  const [sura, ayah] = meta.getJuzMeta(juz).first;
  const opening = suras[sura - 1].verses[ayah - 1].text.split(' ').slice(0, 2).join(' ');
  paraList.push({ string: [`Para ${juz}`, opening], integer: meta.findPage(sura, ayah) });
}
const write = (name, data) => writeFileSync(`${assetsDir}/${name}`, JSON.stringify(data, null, 0).replace(/},/g, '},\n') + '\n');
write('sura_list.json', suraList);
write('para_list.json', paraList);
write('sura_list2.json', suras.map(s => ({ id: s.id })));
